/*
 * Assembles a SongBundleLoader from five dependencies: an ApiService, a DownloadedSongDao, an
 * EncryptedFileStore, an OkHttpClient and a Moshi instance. Each one is held as a Provider and
 * resolved only when get runs, so the factory can be created before any of them exist. The
 * constructor and create only store the providers, and newInstance is the one place that calls the
 * SongBundleLoader constructor.
 */
package ir.ixnenex.core.audio;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;

import ir.ixnenex.core.database.dao.DownloadedSongDao;
import ir.ixnenex.core.network.ApiService;
import ir.ixnenex.core.storage.EncryptedFileStore;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SongBundleLoader_Factory implements Factory<SongBundleLoader> {
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<DownloadedSongDao> downloadedSongDaoProvider;

  private final Provider<EncryptedFileStore> encryptedFileStoreProvider;

  // Supplies the OkHttpClient that reaches the loader as its rawHttpClient parameter.
  private final Provider<OkHttpClient> rawHttpClientProvider;

  private final Provider<Moshi> moshiProvider;

  public SongBundleLoader_Factory(Provider<ApiService> apiServiceProvider,
      Provider<DownloadedSongDao> downloadedSongDaoProvider,
      Provider<EncryptedFileStore> encryptedFileStoreProvider,
      Provider<OkHttpClient> rawHttpClientProvider, Provider<Moshi> moshiProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.downloadedSongDaoProvider = downloadedSongDaoProvider;
    this.encryptedFileStoreProvider = encryptedFileStoreProvider;
    this.rawHttpClientProvider = rawHttpClientProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public SongBundleLoader get() {
    // All five providers are resolved on every call, so a new loader is returned each time; any
    // reuse of the dependencies depends on how the providers themselves are scoped.
    return newInstance(apiServiceProvider.get(), downloadedSongDaoProvider.get(), encryptedFileStoreProvider.get(), rawHttpClientProvider.get(), moshiProvider.get());
  }

  public static SongBundleLoader_Factory create(Provider<ApiService> apiServiceProvider,
      Provider<DownloadedSongDao> downloadedSongDaoProvider,
      Provider<EncryptedFileStore> encryptedFileStoreProvider,
      Provider<OkHttpClient> rawHttpClientProvider, Provider<Moshi> moshiProvider) {
    return new SongBundleLoader_Factory(apiServiceProvider, downloadedSongDaoProvider, encryptedFileStoreProvider, rawHttpClientProvider, moshiProvider);
  }

  public static SongBundleLoader newInstance(ApiService apiService,
      DownloadedSongDao downloadedSongDao, EncryptedFileStore encryptedFileStore,
      OkHttpClient rawHttpClient, Moshi moshi) {
    // The argument order here must follow the SongBundleLoader constructor, so a change to that
    // constructor's parameters has to be mirrored in this call.
    return new SongBundleLoader(apiService, downloadedSongDao, encryptedFileStore, rawHttpClient, moshi);
  }
}
