/*
 * Supplies the shared MediaSessionHelper interface by handing a Context and the androidx media1
 * implementation to MediaSessionAndroidxMedia1Module.INSTANCE. The graph calls create once with
 * the two providers, then get on each request. get resolves both providers and passes them through
 * the static provideMediaSession, which rejects a null result.
 */
package com.calravel.pma.feature.player.app.di;

import android.content.Context;

import com.calravel.pma.feature.player.service.MediaSessionHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class MediaSessionAndroidxMedia1Module_ProvideMediaSessionFactory implements Factory<MediaSessionHelper> {
  private final Provider<Context> contextProvider;

  /**
   * A different type from the imported MediaSessionHelper: the media1 implementation that the
   * module turns into the interface type returned by get.
   */
  private final Provider<com.calravel.pma.feature.player.service.media1.MediaSessionHelper> implProvider;

  private MediaSessionAndroidxMedia1Module_ProvideMediaSessionFactory(
      Provider<Context> contextProvider,
      Provider<com.calravel.pma.feature.player.service.media1.MediaSessionHelper> implProvider) {
    this.contextProvider = contextProvider;
    this.implProvider = implProvider;
  }

  @Override
  public MediaSessionHelper get() {
    return provideMediaSession(contextProvider.get(), implProvider.get());
  }

  public static MediaSessionAndroidxMedia1Module_ProvideMediaSessionFactory create(
      Provider<Context> contextProvider,
      Provider<com.calravel.pma.feature.player.service.media1.MediaSessionHelper> implProvider) {
    return new MediaSessionAndroidxMedia1Module_ProvideMediaSessionFactory(contextProvider, implProvider);
  }

  public static MediaSessionHelper provideMediaSession(Context context,
      com.calravel.pma.feature.player.service.media1.MediaSessionHelper impl) {
    // checkNotNullFromProvides throws NullPointerException when the module returns null, so get
    // and provideMediaSession never hand out null.
    return Preconditions.checkNotNullFromProvides(MediaSessionAndroidxMedia1Module.INSTANCE.provideMediaSession(context, impl));
  }
}
