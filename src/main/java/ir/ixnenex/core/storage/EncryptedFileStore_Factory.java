/*
 * Builds EncryptedFileStore instances for Dagger: the factory holds a Context provider, and each
 * get() pulls a Context from it and passes it to the constructor through newInstance.
 */
package ir.ixnenex.core.storage;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EncryptedFileStore_Factory implements Factory<EncryptedFileStore> {
  private final Provider<Context> contextProvider;

  public EncryptedFileStore_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public EncryptedFileStore get() {
    // The provider is asked again on every call, and a new store object is constructed each time.
    return newInstance(contextProvider.get());
  }

  public static EncryptedFileStore_Factory create(Provider<Context> contextProvider) {
    return new EncryptedFileStore_Factory(contextProvider);
  }

  public static EncryptedFileStore newInstance(Context context) {
    return new EncryptedFileStore(context);
  }
}
