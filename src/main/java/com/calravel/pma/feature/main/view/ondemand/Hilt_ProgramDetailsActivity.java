package com.calravel.pma.feature.main.view.ondemand;

import com.calravel.app.BaseActivity;

import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base of ProgramDetailsActivity. BaseActivity's Hilt base calls inject() when the context becomes
 * available; this one has the activity component inject a ProgramDetailsActivity, BaseActivity's fields included.
 */
public abstract class Hilt_ProgramDetailsActivity extends BaseActivity {
  private boolean injected = false;

  Hilt_ProgramDetailsActivity() {
    super();
  }

  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((ProgramDetailsActivity_GeneratedInjector) this.generatedComponent()).injectProgramDetailsActivity(UnsafeCasts.<ProgramDetailsActivity>unsafeCast(this));
    }
  }
}
