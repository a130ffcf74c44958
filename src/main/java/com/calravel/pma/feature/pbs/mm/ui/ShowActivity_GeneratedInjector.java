package com.calravel.pma.feature.pbs.mm.ui;

/**
 * Entry point through which Hilt_ShowActivity asks the activity component to inject a ShowActivity.
 */
public interface ShowActivity_GeneratedInjector {
  void injectShowActivity(ShowActivity showActivity);
}
