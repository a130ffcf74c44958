package com.calravel.pma.feature.main.view;

/**
 * Entry point through which Hilt_WebActivity asks the activity component to inject a WebActivity.
 */
public interface WebActivity_GeneratedInjector {
  void injectWebActivity(WebActivity webActivity);
}
