/*
 * Interface through which Hilt's component injects an ExperimentalFragment's fields.
 */
package com.calravel.pma.feature.player.ui;

public interface ExperimentalFragment_GeneratedInjector {
  void injectExperimentalFragment(ExperimentalFragment experimentalFragment);
}
