package com.calravel.pma.feature.main.pres;

public final class FilterPanelViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must match FilterPanelViewModel's fully qualified name, the same string as the
   * binds-module key.
   */
  public static String lazyClassKeyName = "com.calravel.pma.feature.main.pres.FilterPanelViewModel";

  static FilterPanelViewModel keepFieldType;
}
