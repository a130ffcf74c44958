/*
 * Builds a MediaSessionHelperForMedia1 from a Context and a media1 MediaSessionHelper, and fetches
 * both from their providers on every get() call.
 */
package com.calravel.pma.feature.player.service.media1;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MediaSessionHelperForMedia1_Factory implements Factory<MediaSessionHelperForMedia1> {
  private final Provider<Context> contextProvider;

  private final Provider<MediaSessionHelper> implProvider;

  private MediaSessionHelperForMedia1_Factory(Provider<Context> contextProvider,
      Provider<MediaSessionHelper> implProvider) {
    this.contextProvider = contextProvider;
    this.implProvider = implProvider;
  }

  @Override
  public MediaSessionHelperForMedia1 get() {
    // Nothing is cached: every get() constructs a new wrapper, pulling the context first and then
    // the helper.
    return newInstance(contextProvider.get(), implProvider.get());
  }

  public static MediaSessionHelperForMedia1_Factory create(Provider<Context> contextProvider,
      Provider<MediaSessionHelper> implProvider) {
    return new MediaSessionHelperForMedia1_Factory(contextProvider, implProvider);
  }

  /**
   * Lets a caller that already holds both objects build one without providers.
   */
  public static MediaSessionHelperForMedia1 newInstance(Context context, MediaSessionHelper impl) {
    return new MediaSessionHelperForMedia1(context, impl);
  }
}
