package ir.ixnenex.core.network;

/**
 * Build-time constants for the core:network library.
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String LIBRARY_PACKAGE_NAME = "ir.ixnenex.core.network";
  public static final String BUILD_TYPE = "debug";
  public static final String API_BASE_URL = "https://api.songhost.example/api/v1/";
}
