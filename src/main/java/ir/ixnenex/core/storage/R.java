package ir.ixnenex.core.storage;

/**
 * Minimal R class for the library module.
 */
public final class R {
    // This class is intentionally minimal.
    private R() {}
}
