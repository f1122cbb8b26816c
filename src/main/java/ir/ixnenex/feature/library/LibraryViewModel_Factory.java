/*
 * Builds LibraryViewModel objects for Dagger. The four dependency providers are stored when the
 * factory is constructed and are not queried until get(). Each get() pulls one value from every
 * provider and hands them to the static newInstance, which calls the constructor. Whether two view
 * models share a dependency therefore depends on how each provider is scoped, not on this class.
 */
package ir.ixnenex.feature.library;

import dagger.internal.Factory;

import ir.ixnenex.core.database.dao.DownloadedSongDao;
import ir.ixnenex.core.database.dao.HistoryDao;
import ir.ixnenex.core.network.ApiService;
import ir.ixnenex.core.storage.EncryptedFileStore;

import javax.inject.Provider;

public final class LibraryViewModel_Factory implements Factory<LibraryViewModel> {
  private final Provider<HistoryDao> historyDaoProvider;

  private final Provider<DownloadedSongDao> downloadedSongDaoProvider;

  private final Provider<EncryptedFileStore> encryptedFileStoreProvider;

  private final Provider<ApiService> apiServiceProvider;

  public LibraryViewModel_Factory(Provider<HistoryDao> historyDaoProvider,
      Provider<DownloadedSongDao> downloadedSongDaoProvider,
      Provider<EncryptedFileStore> encryptedFileStoreProvider,
      Provider<ApiService> apiServiceProvider) {
    this.historyDaoProvider = historyDaoProvider;
    this.downloadedSongDaoProvider = downloadedSongDaoProvider;
    this.encryptedFileStoreProvider = encryptedFileStoreProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public LibraryViewModel get() {
    // The providers are called in constructor-parameter order on every call, so an unscoped
    // provider yields a fresh dependency for each view model built.
    return newInstance(historyDaoProvider.get(), downloadedSongDaoProvider.get(), encryptedFileStoreProvider.get(), apiServiceProvider.get());
  }

  /**
   * Wraps the providers without resolving any of them, so building the factory stays cheap even if
   * a dependency is costly to create.
   */
  public static LibraryViewModel_Factory create(Provider<HistoryDao> historyDaoProvider,
      Provider<DownloadedSongDao> downloadedSongDaoProvider,
      Provider<EncryptedFileStore> encryptedFileStoreProvider,
      Provider<ApiService> apiServiceProvider) {
    return new LibraryViewModel_Factory(historyDaoProvider, downloadedSongDaoProvider, encryptedFileStoreProvider, apiServiceProvider);
  }

  /**
   * Needs no providers, so code that already holds the four dependencies can build the view model
   * directly through the same constructor path.
   */
  public static LibraryViewModel newInstance(HistoryDao historyDao,
      DownloadedSongDao downloadedSongDao, EncryptedFileStore encryptedFileStore,
      ApiService apiService) {
    return new LibraryViewModel(historyDao, downloadedSongDao, encryptedFileStore, apiService);
  }
}
