package ir.ixnenex.feature.library;

public final class R {
    private R() {}
}
