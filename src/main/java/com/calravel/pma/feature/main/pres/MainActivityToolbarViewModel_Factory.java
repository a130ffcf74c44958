/*
 * Builds MainActivityToolbarViewModel objects from a SelectedChannelIdRepo provider and a
 * ChannelConfigProvider provider. Both are read on every get, the channel id repo first, and
 * passed straight to the constructor.
 */
package com.calravel.pma.feature.main.pres;

import com.calravel.pma.core.channelconfig.api.ChannelConfigProvider;
import com.calravel.pma.feature.main.interactor.SelectedChannelIdRepo;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MainActivityToolbarViewModel_Factory implements Factory<MainActivityToolbarViewModel> {
  private final Provider<SelectedChannelIdRepo> channelIdRepoProvider;

  private final Provider<ChannelConfigProvider> configRepoProvider;

  private MainActivityToolbarViewModel_Factory(
      Provider<SelectedChannelIdRepo> channelIdRepoProvider,
      Provider<ChannelConfigProvider> configRepoProvider) {
    this.channelIdRepoProvider = channelIdRepoProvider;
    this.configRepoProvider = configRepoProvider;
  }

  @Override
  public MainActivityToolbarViewModel get() {
    // Argument order must match the constructor: the selected channel id source, then the channel
    // configuration source.
    return newInstance(channelIdRepoProvider.get(), configRepoProvider.get());
  }

  public static MainActivityToolbarViewModel_Factory create(
      Provider<SelectedChannelIdRepo> channelIdRepoProvider,
      Provider<ChannelConfigProvider> configRepoProvider) {
    return new MainActivityToolbarViewModel_Factory(channelIdRepoProvider, configRepoProvider);
  }

  /**
   * The parameter named configRepo is a ChannelConfigProvider, so wiring should follow the
   * declared types rather than the names.
   */
  public static MainActivityToolbarViewModel newInstance(SelectedChannelIdRepo channelIdRepo,
      ChannelConfigProvider configRepo) {
    return new MainActivityToolbarViewModel(channelIdRepo, configRepo);
  }
}
