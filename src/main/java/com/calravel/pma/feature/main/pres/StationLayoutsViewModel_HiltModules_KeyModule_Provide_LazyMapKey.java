package com.calravel.pma.feature.main.pres;

public final class StationLayoutsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must match StationLayoutsViewModel's fully qualified name, the same string as the
   * binds-module key.
   */
  public static String lazyClassKeyName = "com.calravel.pma.feature.main.pres.StationLayoutsViewModel";

  static StationLayoutsViewModel keepFieldType;
}
