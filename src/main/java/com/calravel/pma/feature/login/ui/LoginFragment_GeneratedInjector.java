package com.calravel.pma.feature.login.ui;

/**
 * Entry point through which Hilt_LoginFragment asks the fragment component to inject a LoginFragment.
 */
public interface LoginFragment_GeneratedInjector {
  void injectLoginFragment(LoginFragment loginFragment);
}
