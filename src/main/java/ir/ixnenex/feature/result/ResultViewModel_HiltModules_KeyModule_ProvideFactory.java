/*
 * Supplies the Boolean marker returned by ResultViewModel_HiltModules.KeyModule.provide(), through
 * one shared factory instance.
 */
package ir.ixnenex.feature.result;

import dagger.internal.Factory;

public final class ResultViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ResultViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ResultViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * This holder class is initialized only when create() first reads INSTANCE, so the single
   * instance is built lazily and once.
   */
  private static final class InstanceHolder {
    private static final ResultViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ResultViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
