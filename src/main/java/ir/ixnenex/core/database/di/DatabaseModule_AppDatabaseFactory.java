/*
 * Supplies the AppDatabase to the injection graph. get() asks the stored provider for a Context
 * and hands it to the static appDatabase method, which calls the DatabaseModule singleton. The
 * Context is fetched only when get() runs, not when the factory is built.
 */
package ir.ixnenex.core.database.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ir.ixnenex.core.database.AppDatabase;

import javax.inject.Provider;

public final class DatabaseModule_AppDatabaseFactory implements Factory<AppDatabase> {
  private final Provider<Context> contextProvider;

  public DatabaseModule_AppDatabaseFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AppDatabase get() {
    return appDatabase(contextProvider.get());
  }

  public static DatabaseModule_AppDatabaseFactory create(Provider<Context> contextProvider) {
    return new DatabaseModule_AppDatabaseFactory(contextProvider);
  }

  public static AppDatabase appDatabase(Context context) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // a caller never receives a null database from here.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.appDatabase(context));
  }
}
