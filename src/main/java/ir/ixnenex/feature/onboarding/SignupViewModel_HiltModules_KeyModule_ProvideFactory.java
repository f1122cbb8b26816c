/*
 * Supplies the SignupViewModel key-set marker as a Factory of Boolean by delegating to
 * KeyModule.provide(). It keeps a single stateless instance.
 */
package ir.ixnenex.feature.onboarding;

import dagger.internal.Factory;

public final class SignupViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SignupViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The holder class is only initialized on first access, so the shared instance is created
    // lazily and once.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    // Always yields true, since the delegated method returns a constant.
    return SignupViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final SignupViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SignupViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
