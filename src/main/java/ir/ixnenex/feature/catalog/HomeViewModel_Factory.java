/*
 * Supplies HomeViewModel with four dependencies: the network ApiService and three database DAOs
 * for cached songs, continue-listening entries and downloaded songs. Callers obtain a factory from
 * create(), which only stores the providers. Each later get() resolves all four providers in
 * constructor order and hands them to newInstance, which calls the HomeViewModel constructor.
 * newInstance can also be called directly with ready objects, bypassing the providers.
 */
package ir.ixnenex.feature.catalog;

import dagger.internal.Factory;

import ir.ixnenex.core.database.dao.ContinueListeningDao;
import ir.ixnenex.core.database.dao.DownloadedSongDao;
import ir.ixnenex.core.database.dao.SongCacheDao;
import ir.ixnenex.core.network.ApiService;

import javax.inject.Provider;

public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<SongCacheDao> songCacheDaoProvider;

  private final Provider<ContinueListeningDao> continueListeningDaoProvider;

  private final Provider<DownloadedSongDao> downloadedSongDaoProvider;

  public HomeViewModel_Factory(Provider<ApiService> apiServiceProvider,
      Provider<SongCacheDao> songCacheDaoProvider,
      Provider<ContinueListeningDao> continueListeningDaoProvider,
      Provider<DownloadedSongDao> downloadedSongDaoProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.songCacheDaoProvider = songCacheDaoProvider;
    this.continueListeningDaoProvider = continueListeningDaoProvider;
    this.downloadedSongDaoProvider = downloadedSongDaoProvider;
  }

  @Override
  public HomeViewModel get() {
    // Providers are resolved left to right, in the same order as the constructor parameters, and a
    // new HomeViewModel is made on every call.
    return newInstance(apiServiceProvider.get(), songCacheDaoProvider.get(), continueListeningDaoProvider.get(), downloadedSongDaoProvider.get());
  }

  public static HomeViewModel_Factory create(Provider<ApiService> apiServiceProvider,
      Provider<SongCacheDao> songCacheDaoProvider,
      Provider<ContinueListeningDao> continueListeningDaoProvider,
      Provider<DownloadedSongDao> downloadedSongDaoProvider) {
    return new HomeViewModel_Factory(apiServiceProvider, songCacheDaoProvider, continueListeningDaoProvider, downloadedSongDaoProvider);
  }

  public static HomeViewModel newInstance(ApiService apiService, SongCacheDao songCacheDao,
      ContinueListeningDao continueListeningDao, DownloadedSongDao downloadedSongDao) {
    return new HomeViewModel(apiService, songCacheDao, continueListeningDao, downloadedSongDao);
  }
}
