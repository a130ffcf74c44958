package com.calravel.pma.feature.main.pres;

public final class FilterPanelViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal FilterPanelViewModel's fully qualified name. Moving or renaming the class
   * requires updating it.
   */
  public static String lazyClassKeyName = "com.calravel.pma.feature.main.pres.FilterPanelViewModel";

  static FilterPanelViewModel keepFieldType;
}
