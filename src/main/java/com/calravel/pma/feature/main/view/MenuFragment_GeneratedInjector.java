package com.calravel.pma.feature.main.view;

/**
 * Entry point through which Hilt_MenuFragment asks the fragment component to inject a MenuFragment.
 */
public interface MenuFragment_GeneratedInjector {
  void injectMenuFragment(MenuFragment menuFragment);
}
