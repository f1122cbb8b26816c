package ir.ixnenex.feature.catalog;

/**
 * Minimal R class for the feature:catalog library module.
 */
public final class R {
    private R() {}
}
