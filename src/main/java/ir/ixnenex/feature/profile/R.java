package ir.ixnenex.feature.profile;

public final class R {
    private R() {
    }
}
