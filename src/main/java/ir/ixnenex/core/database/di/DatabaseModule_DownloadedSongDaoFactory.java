/*
 * Supplies DownloadedSongDao. It follows the same path as the other DAO factories: it resolves the
 * shared AppDatabase dependency through the provider, then asks the DatabaseModule singleton for
 * this one DAO.
 */
package ir.ixnenex.core.database.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ir.ixnenex.core.database.AppDatabase;
import ir.ixnenex.core.database.dao.DownloadedSongDao;

import javax.inject.Provider;

public final class DatabaseModule_DownloadedSongDaoFactory implements Factory<DownloadedSongDao> {
  private final Provider<AppDatabase> dbProvider;

  public DatabaseModule_DownloadedSongDaoFactory(Provider<AppDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public DownloadedSongDao get() {
    return downloadedSongDao(dbProvider.get());
  }

  /**
   * create() only stores the provider; no database is touched until get() runs, so building the
   * factory cannot fail on database setup.
   */
  public static DatabaseModule_DownloadedSongDaoFactory create(Provider<AppDatabase> dbProvider) {
    return new DatabaseModule_DownloadedSongDaoFactory(dbProvider);
  }

  public static DownloadedSongDao downloadedSongDao(AppDatabase db) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.downloadedSongDao(db));
  }
}
