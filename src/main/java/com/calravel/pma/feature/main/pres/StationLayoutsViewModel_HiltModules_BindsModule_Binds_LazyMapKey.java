package com.calravel.pma.feature.main.pres;

public final class StationLayoutsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal StationLayoutsViewModel's fully qualified name. Moving or renaming the class
   * requires updating it.
   */
  public static String lazyClassKeyName = "com.calravel.pma.feature.main.pres.StationLayoutsViewModel";

  static StationLayoutsViewModel keepFieldType;
}
