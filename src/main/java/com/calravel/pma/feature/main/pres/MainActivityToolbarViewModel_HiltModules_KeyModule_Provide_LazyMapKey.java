/*
 * Holds the class-name key string and a view-model-typed field for the KeyModule flag entry.
 */
package com.calravel.pma.feature.main.pres;

public final class MainActivityToolbarViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.calravel.pma.feature.main.pres.MainActivityToolbarViewModel";

  static MainActivityToolbarViewModel keepFieldType;
}
