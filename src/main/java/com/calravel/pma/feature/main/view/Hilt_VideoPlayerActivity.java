package com.calravel.pma.feature.main.view;

import com.calravel.app.BaseActivity;

import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base of VideoPlayerActivity. BaseActivity's Hilt base calls inject() when the context becomes
 * available; this one has the activity component inject a VideoPlayerActivity, BaseActivity's fields included.
 */
public abstract class Hilt_VideoPlayerActivity extends BaseActivity {
  private boolean injected = false;

  Hilt_VideoPlayerActivity() {
    super();
  }

  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((VideoPlayerActivity_GeneratedInjector) this.generatedComponent()).injectVideoPlayerActivity(UnsafeCasts.<VideoPlayerActivity>unsafeCast(this));
    }
  }
}
