package com.calravel.pma.feature.registration.view;

/**
 * Entry point through which Hilt_RegistrationActivity asks the activity component to inject a RegistrationActivity.
 */
public interface RegistrationActivity_GeneratedInjector {
  void injectRegistrationActivity(RegistrationActivity registrationActivity);
}
