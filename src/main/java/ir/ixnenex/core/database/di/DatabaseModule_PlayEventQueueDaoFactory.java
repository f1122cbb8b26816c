/*
 * Supplies PlayEventQueueDao. The AppDatabase is taken from the stored provider, and the static
 * playEventQueueDao method asks the DatabaseModule singleton for the DAO. A null result is turned
 * into an exception rather than returned.
 */
package ir.ixnenex.core.database.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ir.ixnenex.core.database.AppDatabase;
import ir.ixnenex.core.database.dao.PlayEventQueueDao;

import javax.inject.Provider;

public final class DatabaseModule_PlayEventQueueDaoFactory implements Factory<PlayEventQueueDao> {
  private final Provider<AppDatabase> dbProvider;

  public DatabaseModule_PlayEventQueueDaoFactory(Provider<AppDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public PlayEventQueueDao get() {
    return playEventQueueDao(dbProvider.get());
  }

  public static DatabaseModule_PlayEventQueueDaoFactory create(Provider<AppDatabase> dbProvider) {
    return new DatabaseModule_PlayEventQueueDaoFactory(dbProvider);
  }

  /**
   * This method can be called directly with a database already in hand, which bypasses the
   * provider entirely.
   */
  public static PlayEventQueueDao playEventQueueDao(AppDatabase db) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.playEventQueueDao(db));
  }
}
