package ir.ixnenex.feature.sing;

public final class R {
    private R() {
    }
}
