/*
 * Builds a HeadphoneMonitor from a Context taken from a Provider, so the dependency graph can
 * create the monitor without knowing its constructor.
 */
package ir.ixnenex.core.audio;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class HeadphoneMonitor_Factory implements Factory<HeadphoneMonitor> {
  private final Provider<Context> contextProvider;

  public HeadphoneMonitor_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public HeadphoneMonitor get() {
    // Nothing is cached here: each call to get asks the provider for a Context and constructs a
    // new monitor.
    return newInstance(contextProvider.get());
  }

  public static HeadphoneMonitor_Factory create(Provider<Context> contextProvider) {
    return new HeadphoneMonitor_Factory(contextProvider);
  }

  public static HeadphoneMonitor newInstance(Context context) {
    return new HeadphoneMonitor(context);
  }
}
