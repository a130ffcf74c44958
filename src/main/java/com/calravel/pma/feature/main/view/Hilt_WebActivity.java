package com.calravel.pma.feature.main.view;

import com.calravel.app.BaseActivity;

import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base of WebActivity. BaseActivity's Hilt base calls inject() when the context becomes
 * available; this one has the activity component inject a WebActivity, BaseActivity's fields included.
 */
public abstract class Hilt_WebActivity extends BaseActivity {
  private boolean injected = false;

  Hilt_WebActivity() {
    super();
  }

  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((WebActivity_GeneratedInjector) this.generatedComponent()).injectWebActivity(UnsafeCasts.<WebActivity>unsafeCast(this));
    }
  }
}
