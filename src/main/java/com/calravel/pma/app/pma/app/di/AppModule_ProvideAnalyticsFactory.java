/*
 * Builds the Analytics object from a MetricsModel through AppModule.INSTANCE. The MetricsModel
 * comes from its own provider, and AppModule_ProvideMetricsFactory builds a MetricsModel from a
 * Context, so analytics sits one step after that.
 */
package com.calravel.pma.app.pma.app.di;

import com.calravel.model.MetricsModel;
import com.calravel.pra.metrics.google.Analytics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AppModule_ProvideAnalyticsFactory implements Factory<Analytics> {
  private final Provider<MetricsModel> metricsModelProvider;

  private AppModule_ProvideAnalyticsFactory(Provider<MetricsModel> metricsModelProvider) {
    this.metricsModelProvider = metricsModelProvider;
  }

  @Override
  public Analytics get() {
    return provideAnalytics(metricsModelProvider.get());
  }

  public static AppModule_ProvideAnalyticsFactory create(
      Provider<MetricsModel> metricsModelProvider) {
    return new AppModule_ProvideAnalyticsFactory(metricsModelProvider);
  }

  public static Analytics provideAnalytics(MetricsModel metricsModel) {
    // Fails with a NullPointerException if AppModule returns no Analytics.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideAnalytics(metricsModel));
  }
}
