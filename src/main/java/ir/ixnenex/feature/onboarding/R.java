package ir.ixnenex.feature.onboarding;

public final class R {
    private R() {}
}
