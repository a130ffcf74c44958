/*
 * Fills the two injected fields of a MenuFragment, the app navigation and then the player. The
 * fragment's Hilt base class obtains an instance through create with one provider per field, and
 * each injectMembers call pulls one value from each provider. The static setters write the fields
 * directly, so MenuFragment must keep those fields visible to this package.
 */
package com.calravel.pma.feature.main.view;

import com.calravel.pma.core.navigation.AppNavigation;
import com.calravel.pma.feature.player.Player;

import dagger.MembersInjector;
import dagger.internal.Provider;

/**
 * Fills MenuFragment's injected fields: the app's navigation and the player.
 */
public final class MenuFragment_MembersInjector implements MembersInjector<MenuFragment> {
  private final Provider<AppNavigation> navigationProvider;

  private final Provider<Player> playerProvider;

  private MenuFragment_MembersInjector(Provider<AppNavigation> navigationProvider,
      Provider<Player> playerProvider) {
    this.navigationProvider = navigationProvider;
    this.playerProvider = playerProvider;
  }

  @Override
  public void injectMembers(MenuFragment instance) {
    // Navigation is set before the player; each call asks both providers for a value again.
    injectNavigation(instance, navigationProvider.get());
    injectPlayer(instance, playerProvider.get());
  }

  public static MembersInjector<MenuFragment> create(Provider<AppNavigation> navigationProvider,
      Provider<Player> playerProvider) {
    return new MenuFragment_MembersInjector(navigationProvider, playerProvider);
  }

  public static void injectNavigation(MenuFragment instance, AppNavigation navigation) {
    instance.navigation = navigation;
  }

  public static void injectPlayer(MenuFragment instance, Player player) {
    instance.player = player;
  }
}
