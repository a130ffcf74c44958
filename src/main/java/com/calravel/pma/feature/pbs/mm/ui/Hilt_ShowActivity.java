package com.calravel.pma.feature.pbs.mm.ui;

import com.calravel.app.BaseActivity;

import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base of ShowActivity. BaseActivity's Hilt base calls inject() when the context becomes
 * available; this one has the activity component inject a ShowActivity, BaseActivity's fields included.
 */
public abstract class Hilt_ShowActivity extends BaseActivity {
  private boolean injected = false;

  Hilt_ShowActivity() {
    super();
  }

  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((ShowActivity_GeneratedInjector) this.generatedComponent()).injectShowActivity(UnsafeCasts.<ShowActivity>unsafeCast(this));
    }
  }
}
