/*
 * Supplies SongCacheDao. get() resolves an AppDatabase through the provider and passes it to the
 * static songCacheDao method, which delegates to the DatabaseModule singleton and checks for null.
 */
package ir.ixnenex.core.database.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ir.ixnenex.core.database.AppDatabase;
import ir.ixnenex.core.database.dao.SongCacheDao;

import javax.inject.Provider;

public final class DatabaseModule_SongCacheDaoFactory implements Factory<SongCacheDao> {
  private final Provider<AppDatabase> dbProvider;

  public DatabaseModule_SongCacheDaoFactory(Provider<AppDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public SongCacheDao get() {
    // Each call repeats both the provider lookup and the module call, and this class keeps no
    // SongCacheDao of its own.
    return songCacheDao(dbProvider.get());
  }

  public static DatabaseModule_SongCacheDaoFactory create(Provider<AppDatabase> dbProvider) {
    return new DatabaseModule_SongCacheDaoFactory(dbProvider);
  }

  public static SongCacheDao songCacheDao(AppDatabase db) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.songCacheDao(db));
  }
}
