/*
 * Builds SpaceManager instances from a Context and an EncryptedFileStore. The factory keeps one
 * provider for each; get() resolves both before calling the constructor through newInstance, while
 * create() only wraps the providers without calling them.
 */
package ir.ixnenex.core.storage;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SpaceManager_Factory implements Factory<SpaceManager> {
  private final Provider<Context> contextProvider;

  private final Provider<EncryptedFileStore> storeProvider;

  public SpaceManager_Factory(Provider<Context> contextProvider,
      Provider<EncryptedFileStore> storeProvider) {
    this.contextProvider = contextProvider;
    this.storeProvider = storeProvider;
  }

  @Override
  public SpaceManager get() {
    // The Context is fetched before the store, and each call constructs a separate SpaceManager.
    return newInstance(contextProvider.get(), storeProvider.get());
  }

  public static SpaceManager_Factory create(Provider<Context> contextProvider,
      Provider<EncryptedFileStore> storeProvider) {
    return new SpaceManager_Factory(contextProvider, storeProvider);
  }

  public static SpaceManager newInstance(Context context, EncryptedFileStore store) {
    return new SpaceManager(context, store);
  }
}
