package com.calravel.pma.feature.main.view.live;

/**
 * Entry point through which Hilt_LiveFragment asks the fragment component to inject a LiveFragment.
 */
public interface LiveFragment_GeneratedInjector {
  void injectLiveFragment(LiveFragment liveFragment);
}
