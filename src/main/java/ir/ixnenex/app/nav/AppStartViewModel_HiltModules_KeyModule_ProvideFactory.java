/*
 * Exposes the boolean marker from KeyModule.provide as a Boolean factory, and every caller shares
 * one stateless instance.
 */
package ir.ixnenex.app.nav;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AppStartViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AppStartViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // InstanceHolder is initialized on the first call to create, so the single instance is built
    // lazily, and the JVM's class-initialization rules make that thread-safe.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AppStartViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final AppStartViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AppStartViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
