/*
 * Hilt_ForegroundService casts its component to this to inject ForegroundService's fields.
 */
package com.calravel.pma.feature.player.service.media1;

public interface ForegroundService_GeneratedInjector {
  void injectForegroundService(ForegroundService foregroundService);
}
