package com.calravel.pma.feature.main.view;

import com.calravel.app.BaseActivity;

import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base of SegmentDetailsActivity. BaseActivity's Hilt base calls inject() when the context becomes
 * available; this one has the activity component inject a SegmentDetailsActivity, BaseActivity's fields included.
 */
public abstract class Hilt_SegmentDetailsActivity extends BaseActivity {
  private boolean injected = false;

  Hilt_SegmentDetailsActivity() {
    super();
  }

  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((SegmentDetailsActivity_GeneratedInjector) this.generatedComponent()).injectSegmentDetailsActivity(UnsafeCasts.<SegmentDetailsActivity>unsafeCast(this));
    }
  }
}
