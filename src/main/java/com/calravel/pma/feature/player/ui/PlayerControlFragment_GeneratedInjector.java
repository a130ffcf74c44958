/*
 * Interface through which Hilt's component injects a PlayerControlFragment's fields.
 */
package com.calravel.pma.feature.player.ui;

public interface PlayerControlFragment_GeneratedInjector {
  void injectPlayerControlFragment(PlayerControlFragment playerControlFragment);
}
