/*
 * Hilt_MediaService casts its component to this to inject MediaService's fields.
 */
package com.calravel.pma.feature.player.service.media1;

public interface MediaService_GeneratedInjector {
  void injectMediaService(MediaService mediaService);
}
