/*
 * Supplies CalibrationDao by taking an AppDatabase from the stored provider and asking the
 * DatabaseModule singleton for the DAO. The database has to be resolvable before any DAO can be
 * produced.
 */
package ir.ixnenex.core.database.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ir.ixnenex.core.database.AppDatabase;
import ir.ixnenex.core.database.dao.CalibrationDao;

import javax.inject.Provider;

public final class DatabaseModule_CalibrationDaoFactory implements Factory<CalibrationDao> {
  private final Provider<AppDatabase> dbProvider;

  public DatabaseModule_CalibrationDaoFactory(Provider<AppDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public CalibrationDao get() {
    // There is no caching in this factory: each get() call fetches the database again and repeats
    // the module call.
    return calibrationDao(dbProvider.get());
  }

  public static DatabaseModule_CalibrationDaoFactory create(Provider<AppDatabase> dbProvider) {
    return new DatabaseModule_CalibrationDaoFactory(dbProvider);
  }

  public static CalibrationDao calibrationDao(AppDatabase db) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.calibrationDao(db));
  }
}
