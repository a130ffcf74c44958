/*
 * The marker entry's lazy class key, given as the view model's class name in a string.
 */
package com.calravel.pma.feature.player.pres;

public final class PlayerControlViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.calravel.pma.feature.player.pres.PlayerControlViewModel";

  static PlayerControlViewModel keepFieldType;
}
