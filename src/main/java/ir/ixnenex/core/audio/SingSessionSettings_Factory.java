/*
 * Constructs SingSessionSettings, which has no dependencies, so one shared factory instance serves
 * every caller.
 */
package ir.ixnenex.core.audio;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SingSessionSettings_Factory implements Factory<SingSessionSettings> {
  @Override
  public SingSessionSettings get() {
    return newInstance();
  }

  public static SingSessionSettings_Factory create() {
    // Returns the lazily initialized instance held by InstanceHolder instead of allocating a new
    // factory on each call.
    return InstanceHolder.INSTANCE;
  }

  public static SingSessionSettings newInstance() {
    return new SingSessionSettings();
  }

  private static final class InstanceHolder {
    private static final SingSessionSettings_Factory INSTANCE = new SingSessionSettings_Factory();
  }
}
