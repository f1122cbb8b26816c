/*
 * Creates SingViewModel objects from ten injected dependencies: a Context, a SavedStateHandle, the
 * API service, audio loading, playback, headphone and session-settings objects, and three DAOs.
 * The constructor only stores one Provider per dependency. get() asks every provider for a value
 * and passes the ten results to newInstance, which calls the SingViewModel constructor. create is
 * a static wrapper around the constructor, and newInstance can also be used directly when all
 * dependencies already exist.
 */
package ir.ixnenex.feature.sing;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import ir.ixnenex.core.audio.HeadphoneMonitor;
import ir.ixnenex.core.audio.KaraokeAudioController;
import ir.ixnenex.core.audio.SingSessionSettings;
import ir.ixnenex.core.audio.SongBundleLoader;
import ir.ixnenex.core.database.dao.ContinueListeningDao;
import ir.ixnenex.core.database.dao.HistoryDao;
import ir.ixnenex.core.database.dao.PlayEventQueueDao;
import ir.ixnenex.core.network.ApiService;

import javax.inject.Provider;

public final class SingViewModel_Factory implements Factory<SingViewModel> {
  /**
   * Supplies the Context that newInstance passes on as appContext.
   */
  private final Provider<Context> appContextProvider;

  /**
   * Supplies the SavedStateHandle handed to the new view model.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ApiService> apiServiceProvider;

  private final Provider<SongBundleLoader> songBundleLoaderProvider;

  /**
   * Supplies the KaraokeAudioController passed on as audioController.
   */
  private final Provider<KaraokeAudioController> audioControllerProvider;

  private final Provider<HeadphoneMonitor> headphoneMonitorProvider;

  private final Provider<SingSessionSettings> sessionSettingsProvider;

  private final Provider<HistoryDao> historyDaoProvider;

  private final Provider<ContinueListeningDao> continueListeningDaoProvider;

  private final Provider<PlayEventQueueDao> playEventQueueDaoProvider;

  /**
   * The providers are only stored, and no dependency is resolved until get() runs, so building the
   * factory creates no audio, network or database objects.
   */
  public SingViewModel_Factory(Provider<Context> appContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider, Provider<ApiService> apiServiceProvider,
      Provider<SongBundleLoader> songBundleLoaderProvider,
      Provider<KaraokeAudioController> audioControllerProvider,
      Provider<HeadphoneMonitor> headphoneMonitorProvider,
      Provider<SingSessionSettings> sessionSettingsProvider,
      Provider<HistoryDao> historyDaoProvider,
      Provider<ContinueListeningDao> continueListeningDaoProvider,
      Provider<PlayEventQueueDao> playEventQueueDaoProvider) {
    this.appContextProvider = appContextProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.songBundleLoaderProvider = songBundleLoaderProvider;
    this.audioControllerProvider = audioControllerProvider;
    this.headphoneMonitorProvider = headphoneMonitorProvider;
    this.sessionSettingsProvider = sessionSettingsProvider;
    this.historyDaoProvider = historyDaoProvider;
    this.continueListeningDaoProvider = continueListeningDaoProvider;
    this.playEventQueueDaoProvider = playEventQueueDaoProvider;
  }

  @Override
  public SingViewModel get() {
    // Queries each of the ten providers once per call, in the exact order of newInstance's
    // parameters, and returns a new SingViewModel each time. Adding or removing a dependency means
    // changing the fields, both parameter lists, this call and newInstance together.
    return newInstance(appContextProvider.get(), savedStateHandleProvider.get(), apiServiceProvider.get(), songBundleLoaderProvider.get(), audioControllerProvider.get(), headphoneMonitorProvider.get(), sessionSettingsProvider.get(), historyDaoProvider.get(), continueListeningDaoProvider.get(), playEventQueueDaoProvider.get());
  }

  public static SingViewModel_Factory create(Provider<Context> appContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider, Provider<ApiService> apiServiceProvider,
      Provider<SongBundleLoader> songBundleLoaderProvider,
      Provider<KaraokeAudioController> audioControllerProvider,
      Provider<HeadphoneMonitor> headphoneMonitorProvider,
      Provider<SingSessionSettings> sessionSettingsProvider,
      Provider<HistoryDao> historyDaoProvider,
      Provider<ContinueListeningDao> continueListeningDaoProvider,
      Provider<PlayEventQueueDao> playEventQueueDaoProvider) {
    // Passes the providers through unchanged, in constructor order.
    return new SingViewModel_Factory(appContextProvider, savedStateHandleProvider, apiServiceProvider, songBundleLoaderProvider, audioControllerProvider, headphoneMonitorProvider, sessionSettingsProvider, historyDaoProvider, continueListeningDaoProvider, playEventQueueDaoProvider);
  }

  public static SingViewModel newInstance(Context appContext, SavedStateHandle savedStateHandle,
      ApiService apiService, SongBundleLoader songBundleLoader,
      KaraokeAudioController audioController, HeadphoneMonitor headphoneMonitor,
      SingSessionSettings sessionSettings, HistoryDao historyDao,
      ContinueListeningDao continueListeningDao, PlayEventQueueDao playEventQueueDao) {
    // Arguments go to the SingViewModel constructor in the order they arrive, so the two parameter
    // lists must stay aligned.
    return new SingViewModel(appContext, savedStateHandle, apiService, songBundleLoader, audioController, headphoneMonitor, sessionSettings, historyDao, continueListeningDao, playEventQueueDao);
  }
}
