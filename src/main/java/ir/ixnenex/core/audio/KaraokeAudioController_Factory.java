/*
 * Builds a KaraokeAudioController from a Context supplied through a Provider. create wraps the
 * provider in a new factory, and newInstance is the direct path to the constructor.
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
public final class KaraokeAudioController_Factory implements Factory<KaraokeAudioController> {
  private final Provider<Context> contextProvider;

  public KaraokeAudioController_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public KaraokeAudioController get() {
    // The Context is fetched on each call rather than at construction, so get makes a new
    // controller every time it runs.
    return newInstance(contextProvider.get());
  }

  public static KaraokeAudioController_Factory create(Provider<Context> contextProvider) {
    return new KaraokeAudioController_Factory(contextProvider);
  }

  public static KaraokeAudioController newInstance(Context context) {
    return new KaraokeAudioController(context);
  }
}
