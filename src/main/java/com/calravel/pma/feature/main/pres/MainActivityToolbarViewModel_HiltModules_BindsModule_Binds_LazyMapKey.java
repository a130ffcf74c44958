/*
 * Keeps the map key as the fully qualified class name string, plus a field typed as the view model
 * class, for the BindsModule entry.
 */
package com.calravel.pma.feature.main.pres;

public final class MainActivityToolbarViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.calravel.pma.feature.main.pres.MainActivityToolbarViewModel";

  static MainActivityToolbarViewModel keepFieldType;
}
