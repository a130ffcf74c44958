/*
 * Constructs the media1 MediaSessionHelper from five dependencies: a Context, the Player, the
 * notification manager, a MediaUriDispatcher and the launch-activity PendingIntent. create only
 * stores the providers. Each get() then resolves all five and passes the values to newInstance,
 * which calls the constructor with the arguments in the same order.
 */
package com.calravel.pma.feature.player.service.media1;

import android.app.PendingIntent;
import android.content.Context;

import com.calravel.pma.feature.player.Player;
import com.calravel.pma.feature.player.service.common.MediaUriDispatcher;
import com.calravel.pma.feature.player.view.PmaMediaNotificationManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MediaSessionHelper_Factory implements Factory<MediaSessionHelper> {
  private final Provider<Context> contextProvider;

  private final Provider<Player> playerProvider;

  private final Provider<PmaMediaNotificationManager> pmaMediaNotificationManagerProvider;

  private final Provider<MediaUriDispatcher> mediaUriDispatcherProvider;

  /**
   * Supplies the PendingIntent handed to the helper as its launch-activity intent; its binding,
   * not this class, decides what that intent opens.
   */
  private final Provider<PendingIntent> launchActivityPendingIntentProvider;

  private MediaSessionHelper_Factory(Provider<Context> contextProvider,
      Provider<Player> playerProvider,
      Provider<PmaMediaNotificationManager> pmaMediaNotificationManagerProvider,
      Provider<MediaUriDispatcher> mediaUriDispatcherProvider,
      Provider<PendingIntent> launchActivityPendingIntentProvider) {
    this.contextProvider = contextProvider;
    this.playerProvider = playerProvider;
    this.pmaMediaNotificationManagerProvider = pmaMediaNotificationManagerProvider;
    this.mediaUriDispatcherProvider = mediaUriDispatcherProvider;
    this.launchActivityPendingIntentProvider = launchActivityPendingIntentProvider;
  }

  @Override
  public MediaSessionHelper get() {
    // Providers are resolved left to right on every call, so a new MediaSessionHelper is built
    // each time unless the caller keeps it.
    return newInstance(contextProvider.get(), playerProvider.get(), pmaMediaNotificationManagerProvider.get(), mediaUriDispatcherProvider.get(), launchActivityPendingIntentProvider.get());
  }

  public static MediaSessionHelper_Factory create(Provider<Context> contextProvider,
      Provider<Player> playerProvider,
      Provider<PmaMediaNotificationManager> pmaMediaNotificationManagerProvider,
      Provider<MediaUriDispatcher> mediaUriDispatcherProvider,
      Provider<PendingIntent> launchActivityPendingIntentProvider) {
    return new MediaSessionHelper_Factory(contextProvider, playerProvider, pmaMediaNotificationManagerProvider, mediaUriDispatcherProvider, launchActivityPendingIntentProvider);
  }

  /**
   * Builds a helper from ready values without any providers; get() also routes through here, so a
   * change to the constructor's parameters has to be mirrored in this method.
   */
  public static MediaSessionHelper newInstance(Context context, Player player,
      PmaMediaNotificationManager pmaMediaNotificationManager,
      MediaUriDispatcher mediaUriDispatcher, PendingIntent launchActivityPendingIntent) {
    return new MediaSessionHelper(context, player, pmaMediaNotificationManager, mediaUriDispatcher, launchActivityPendingIntent);
  }
}
