package com.calravel.pma.feature.pbs.passport;

/**
 * Entry point through which Hilt_LoginActivity asks the activity component to inject a LoginActivity.
 */
public interface LoginActivity_GeneratedInjector {
  void injectLoginActivity(LoginActivity loginActivity);
}
