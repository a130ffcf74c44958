/*
 * Interface through which Hilt's component injects a SeekBarFragment's fields.
 */
package com.calravel.pma.feature.player.ui;

public interface SeekBarFragment_GeneratedInjector {
  void injectSeekBarFragment(SeekBarFragment seekBarFragment);
}
