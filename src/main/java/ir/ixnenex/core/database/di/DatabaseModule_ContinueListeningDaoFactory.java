/*
 * Supplies ContinueListeningDao. get() resolves an AppDatabase through the provider and passes it
 * to the static continueListeningDao method, which delegates to the DatabaseModule singleton. The
 * static method lets a caller that already holds a database skip the provider.
 */
package ir.ixnenex.core.database.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ir.ixnenex.core.database.AppDatabase;
import ir.ixnenex.core.database.dao.ContinueListeningDao;

import javax.inject.Provider;

public final class DatabaseModule_ContinueListeningDaoFactory implements Factory<ContinueListeningDao> {
  private final Provider<AppDatabase> dbProvider;

  public DatabaseModule_ContinueListeningDaoFactory(Provider<AppDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public ContinueListeningDao get() {
    return continueListeningDao(dbProvider.get());
  }

  public static DatabaseModule_ContinueListeningDaoFactory create(
      Provider<AppDatabase> dbProvider) {
    return new DatabaseModule_ContinueListeningDaoFactory(dbProvider);
  }

  public static ContinueListeningDao continueListeningDao(AppDatabase db) {
    // A null return from the module method becomes a NullPointerException here and is never passed
    // on to the caller.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.continueListeningDao(db));
  }
}
