package com.calravel.pma.feature.main.view.live;

/**
 * Entry point through which Hilt_StationLayoutsFragment asks the fragment component to inject a StationLayoutsFragment.
 */
public interface StationLayoutsFragment_GeneratedInjector {
  void injectStationLayoutsFragment(StationLayoutsFragment stationLayoutsFragment);
}
