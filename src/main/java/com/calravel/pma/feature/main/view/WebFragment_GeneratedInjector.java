package com.calravel.pma.feature.main.view;

/**
 * Entry point through which Hilt_WebFragment asks the fragment component to inject a WebFragment.
 */
public interface WebFragment_GeneratedInjector {
  void injectWebFragment(WebFragment webFragment);
}
