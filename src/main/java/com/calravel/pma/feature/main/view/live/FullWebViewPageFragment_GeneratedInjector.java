package com.calravel.pma.feature.main.view.live;

/**
 * Entry point through which Hilt_FullWebViewPageFragment asks the fragment component to inject a FullWebViewPageFragment.
 */
public interface FullWebViewPageFragment_GeneratedInjector {
  void injectFullWebViewPageFragment(FullWebViewPageFragment fullWebViewPageFragment);
}
