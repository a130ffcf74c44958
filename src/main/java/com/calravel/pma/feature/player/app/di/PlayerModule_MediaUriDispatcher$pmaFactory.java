/*
 * Supplies the MediaUriDispatcher by passing one UriDispatcher.Mapping to
 * PlayerModule.mediaUriDispatcher$pma. The mapping provider is resolved on every get call, and a
 * null result from the module throws NullPointerException.
 */
package com.calravel.pma.feature.player.app.di;

import com.calravel.pma.feature.player.service.common.MediaUriDispatcher;
import com.calravel.pma.feature.player.service.dispatcher.UriDispatcher;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class PlayerModule_MediaUriDispatcher$pmaFactory implements Factory<MediaUriDispatcher> {
  private final PlayerModule module;

  /**
   * The wildcard lets any mapping target type through; it matches the UriDispatcher.Mapping<?>
   * that PlayerModule_MediaUriMapperForAndroidxMedia1Factory produces.
   */
  private final Provider<UriDispatcher.Mapping<?>> mappingProvider;

  private PlayerModule_MediaUriDispatcher$pmaFactory(PlayerModule module,
      Provider<UriDispatcher.Mapping<?>> mappingProvider) {
    this.module = module;
    this.mappingProvider = mappingProvider;
  }

  @Override
  public MediaUriDispatcher get() {
    return mediaUriDispatcher$pma(module, mappingProvider.get());
  }

  public static PlayerModule_MediaUriDispatcher$pmaFactory create(PlayerModule module,
      Provider<UriDispatcher.Mapping<?>> mappingProvider) {
    return new PlayerModule_MediaUriDispatcher$pmaFactory(module, mappingProvider);
  }

  public static MediaUriDispatcher mediaUriDispatcher$pma(PlayerModule instance,
      UriDispatcher.Mapping<?> mapping) {
    // Static form of get, usable without a factory instance; it applies the same null check.
    return Preconditions.checkNotNullFromProvides(instance.mediaUriDispatcher$pma(mapping));
  }
}
