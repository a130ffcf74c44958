package com.calravel.pma.feature.main.pres;

public final class RssLoadingViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal RssLoadingViewModel's fully qualified name. Moving or renaming the class
   * requires updating it.
   */
  public static String lazyClassKeyName = "com.calravel.pma.feature.main.pres.RssLoadingViewModel";

  static RssLoadingViewModel keepFieldType;
}
