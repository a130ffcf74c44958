/*
 * Supplies an AppUidProvider built from a Context by AppModule.INSTANCE; get() resolves the
 * Context each time, and the module's result must be non-null.
 */
package com.calravel.pma.app.pma.app.di;

import android.content.Context;

import com.calravel.pma.common.uid.AppUidProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AppModule_ProvideUidProviderFactory implements Factory<AppUidProvider> {
  private final Provider<Context> contextProvider;

  private AppModule_ProvideUidProviderFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AppUidProvider get() {
    return provideUidProvider(contextProvider.get());
  }

  public static AppModule_ProvideUidProviderFactory create(Provider<Context> contextProvider) {
    return new AppModule_ProvideUidProviderFactory(contextProvider);
  }

  /**
   * Static entry point shared by get() and by callers already holding a Context; a null result
   * throws a NullPointerException.
   */
  public static AppUidProvider provideUidProvider(Context context) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideUidProvider(context));
  }
}
