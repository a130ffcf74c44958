/*
 * Injects a MediaService by taking one MediaSessionHelper from its provider per injectMembers call
 * and writing it into the service's field. Here the helper is the media1 type, unlike the one used
 * for ForegroundService.
 */
package com.calravel.pma.feature.player.service.media1;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class MediaService_MembersInjector implements MembersInjector<MediaService> {
  private final Provider<MediaSessionHelper> mediaSessionHelperProvider;

  private MediaService_MembersInjector(Provider<MediaSessionHelper> mediaSessionHelperProvider) {
    this.mediaSessionHelperProvider = mediaSessionHelperProvider;
  }

  public static MembersInjector<MediaService> create(
      Provider<MediaSessionHelper> mediaSessionHelperProvider) {
    return new MediaService_MembersInjector(mediaSessionHelperProvider);
  }

  @Override
  public void injectMembers(MediaService instance) {
    injectMediaSessionHelper(instance, mediaSessionHelperProvider.get());
  }

  public static void injectMediaSessionHelper(MediaService instance,
      MediaSessionHelper mediaSessionHelper) {
    // This is a plain field assignment, so the field cannot be private.
    instance.mediaSessionHelper = mediaSessionHelper;
  }
}
