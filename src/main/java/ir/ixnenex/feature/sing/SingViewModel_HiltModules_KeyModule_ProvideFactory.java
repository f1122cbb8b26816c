/*
 * Supplies the Boolean marker returned by SingViewModel_HiltModules.KeyModule.provide(), through
 * one shared factory instance.
 */
package ir.ixnenex.feature.sing;

import dagger.internal.Factory;

public final class SingViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Delegates to provide(), so every call yields the value of KeyModule.provide(), which is
    // true.
    return provide();
  }

  public static SingViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SingViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final SingViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SingViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
