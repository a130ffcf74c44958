package com.calravel.app;

/**
 * Entry point through which Hilt_BaseActivity asks the activity component to inject a
 * BaseActivity.
 */
public interface BaseActivity_GeneratedInjector {
  void injectBaseActivity(BaseActivity baseActivity);
}
