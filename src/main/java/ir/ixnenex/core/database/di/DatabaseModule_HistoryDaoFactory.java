/*
 * Supplies HistoryDao. get() resolves an AppDatabase and passes it to the static historyDao
 * method, which delegates to the DatabaseModule singleton and fails fast on a null result.
 */
package ir.ixnenex.core.database.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ir.ixnenex.core.database.AppDatabase;
import ir.ixnenex.core.database.dao.HistoryDao;

import javax.inject.Provider;

public final class DatabaseModule_HistoryDaoFactory implements Factory<HistoryDao> {
  private final Provider<AppDatabase> dbProvider;

  public DatabaseModule_HistoryDaoFactory(Provider<AppDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public HistoryDao get() {
    // The provider is called on every get(), so whether callers share one database depends on that
    // provider, not on this class.
    return historyDao(dbProvider.get());
  }

  public static DatabaseModule_HistoryDaoFactory create(Provider<AppDatabase> dbProvider) {
    return new DatabaseModule_HistoryDaoFactory(dbProvider);
  }

  public static HistoryDao historyDao(AppDatabase db) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.historyDao(db));
  }
}
