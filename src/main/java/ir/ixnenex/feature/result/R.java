package ir.ixnenex.feature.result;

public final class R {
    private R() {
    }
}
