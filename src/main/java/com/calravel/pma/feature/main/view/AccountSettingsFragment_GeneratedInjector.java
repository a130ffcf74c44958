package com.calravel.pma.feature.main.view;

/**
 * Entry point through which Hilt_AccountSettingsFragment asks the fragment component to inject a AccountSettingsFragment.
 */
public interface AccountSettingsFragment_GeneratedInjector {
  void injectAccountSettingsFragment(AccountSettingsFragment accountSettingsFragment);
}
