package com.calravel.pma.feature.main.view;

/**
 * Entry point through which Hilt_MainActivity asks the activity component to inject a MainActivity.
 */
public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
