/*
 * Produces AppConfigDependency from an Android Context through AppModule.INSTANCE. get() re-reads
 * the context provider and calls the module on every request, holding nothing between calls.
 */
package com.calravel.pma.app.pma.app.di;

import android.content.Context;

import com.calravel.AppConfigDependency;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AppModule_AppConfigDependencyFactory implements Factory<AppConfigDependency> {
  private final Provider<Context> contextProvider;

  private AppModule_AppConfigDependencyFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AppConfigDependency get() {
    return appConfigDependency(contextProvider.get());
  }

  public static AppModule_AppConfigDependencyFactory create(Provider<Context> contextProvider) {
    return new AppModule_AppConfigDependencyFactory(contextProvider);
  }

  public static AppConfigDependency appConfigDependency(Context context) {
    // A null from appConfigDependency becomes a NullPointerException here rather than being
    // injected.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.appConfigDependency(context));
  }
}
