/*
 * Builds SongDownloadRepository from four dependencies: the network ApiService, the
 * downloaded-song DAO, the EncryptedFileStore and an OkHttpClient. create() only wraps the
 * providers. Each get() resolves all four in constructor order and passes them to newInstance,
 * which calls the repository constructor, so a new repository is made on every call.
 */
package ir.ixnenex.feature.catalog;

import dagger.internal.Factory;

import ir.ixnenex.core.database.dao.DownloadedSongDao;
import ir.ixnenex.core.network.ApiService;
import ir.ixnenex.core.storage.EncryptedFileStore;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class SongDownloadRepository_Factory implements Factory<SongDownloadRepository> {
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<DownloadedSongDao> downloadedSongDaoProvider;

  private final Provider<EncryptedFileStore> encryptedFileStoreProvider;

  private final Provider<OkHttpClient> rawHttpClientProvider;

  public SongDownloadRepository_Factory(Provider<ApiService> apiServiceProvider,
      Provider<DownloadedSongDao> downloadedSongDaoProvider,
      Provider<EncryptedFileStore> encryptedFileStoreProvider,
      Provider<OkHttpClient> rawHttpClientProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.downloadedSongDaoProvider = downloadedSongDaoProvider;
    this.encryptedFileStoreProvider = encryptedFileStoreProvider;
    this.rawHttpClientProvider = rawHttpClientProvider;
  }

  @Override
  public SongDownloadRepository get() {
    // Each call resolves the ApiService, the DAO, the file store and the HTTP client in that
    // order, matching the constructor's parameter order.
    return newInstance(apiServiceProvider.get(), downloadedSongDaoProvider.get(), encryptedFileStoreProvider.get(), rawHttpClientProvider.get());
  }

  public static SongDownloadRepository_Factory create(
      Provider<ApiService> apiServiceProvider,
      Provider<DownloadedSongDao> downloadedSongDaoProvider,
      Provider<EncryptedFileStore> encryptedFileStoreProvider,
      Provider<OkHttpClient> rawHttpClientProvider) {
    return new SongDownloadRepository_Factory(apiServiceProvider, downloadedSongDaoProvider, encryptedFileStoreProvider, rawHttpClientProvider);
  }

  /**
   * Takes already built objects, so a caller can create the repository without providers; the four
   * arguments must follow the constructor's order.
   */
  public static SongDownloadRepository newInstance(ApiService apiService,
      DownloadedSongDao downloadedSongDao, EncryptedFileStore encryptedFileStore,
      OkHttpClient rawHttpClient) {
    return new SongDownloadRepository(apiService, downloadedSongDao, encryptedFileStore, rawHttpClient);
  }
}
