/*
 * Builds the MetricsModel from an Android Context through AppModule.INSTANCE. The analytics
 * factory takes a MetricsModel as its only input.
 */
package com.calravel.pma.app.pma.app.di;

import android.content.Context;

import com.calravel.model.MetricsModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AppModule_ProvideMetricsFactory implements Factory<MetricsModel> {
  private final Provider<Context> ctxProvider;

  private AppModule_ProvideMetricsFactory(Provider<Context> ctxProvider) {
    this.ctxProvider = ctxProvider;
  }

  @Override
  public MetricsModel get() {
    return provideMetrics(ctxProvider.get());
  }

  public static AppModule_ProvideMetricsFactory create(Provider<Context> ctxProvider) {
    return new AppModule_ProvideMetricsFactory(ctxProvider);
  }

  public static MetricsModel provideMetrics(Context ctx) {
    // A null MetricsModel from the module fails here with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideMetrics(ctx));
  }
}
