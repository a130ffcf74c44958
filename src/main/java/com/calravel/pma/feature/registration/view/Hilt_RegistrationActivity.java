package com.calravel.pma.feature.registration.view;

import com.calravel.app.BaseActivity;

import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base of RegistrationActivity. BaseActivity's Hilt base calls inject() when the context becomes
 * available; this one has the activity component inject a RegistrationActivity, BaseActivity's fields included.
 */
public abstract class Hilt_RegistrationActivity extends BaseActivity {
  private boolean injected = false;

  Hilt_RegistrationActivity() {
    super();
  }

  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((RegistrationActivity_GeneratedInjector) this.generatedComponent()).injectRegistrationActivity(UnsafeCasts.<RegistrationActivity>unsafeCast(this));
    }
  }
}
