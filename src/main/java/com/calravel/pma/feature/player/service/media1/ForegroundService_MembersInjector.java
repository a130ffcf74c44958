/*
 * Fills the two injected fields of a ForegroundService. injectMembers asks each Dagger Provider
 * for one value and passes it to a static setter that writes the field directly. The notification
 * manager is set before the session helper. The helper type comes from the player service package,
 * not from media1.
 */
package com.calravel.pma.feature.player.service.media1;

import com.calravel.pma.feature.player.view.PmaMediaNotificationManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ForegroundService_MembersInjector implements MembersInjector<ForegroundService> {
  private final Provider<PmaMediaNotificationManager> pmaMediaNotificationManagerProvider;

  private final Provider<com.calravel.pma.feature.player.service.MediaSessionHelper> mediaSessionHelperProvider;

  private ForegroundService_MembersInjector(
      Provider<PmaMediaNotificationManager> pmaMediaNotificationManagerProvider,
      Provider<com.calravel.pma.feature.player.service.MediaSessionHelper> mediaSessionHelperProvider) {
    this.pmaMediaNotificationManagerProvider = pmaMediaNotificationManagerProvider;
    this.mediaSessionHelperProvider = mediaSessionHelperProvider;
  }

  public static MembersInjector<ForegroundService> create(
      Provider<PmaMediaNotificationManager> pmaMediaNotificationManagerProvider,
      Provider<com.calravel.pma.feature.player.service.MediaSessionHelper> mediaSessionHelperProvider) {
    return new ForegroundService_MembersInjector(pmaMediaNotificationManagerProvider, mediaSessionHelperProvider);
  }

  @Override
  public void injectMembers(ForegroundService instance) {
    // Each call runs get() on both providers, so whether the service receives shared or fresh
    // objects depends on how those providers are bound.
    injectPmaMediaNotificationManager(instance, pmaMediaNotificationManagerProvider.get());
    injectMediaSessionHelper(instance, mediaSessionHelperProvider.get());
  }

  public static void injectPmaMediaNotificationManager(ForegroundService instance,
      PmaMediaNotificationManager pmaMediaNotificationManager) {
    // This is a direct field write, so the field must stay visible to this package for the
    // assignment to compile.
    instance.pmaMediaNotificationManager = pmaMediaNotificationManager;
  }

  public static void injectMediaSessionHelper(ForegroundService instance,
      com.calravel.pma.feature.player.service.MediaSessionHelper mediaSessionHelper) {
    instance.mediaSessionHelper = mediaSessionHelper;
  }
}
