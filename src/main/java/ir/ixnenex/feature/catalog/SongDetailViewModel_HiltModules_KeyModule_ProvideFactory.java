/*
 * Exposes the boolean from SongDetailViewModel_HiltModules.KeyModule as a Dagger factory. create()
 * hands back one shared instance, and get() boxes the value returned by provide().
 */
package ir.ixnenex.feature.catalog;

import dagger.internal.Factory;

public final class SongDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SongDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SongDetailViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initializes this holder on first access, so the single instance is created lazily by
   * the first create() call.
   */
  private static final class InstanceHolder {
    private static final SongDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SongDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
