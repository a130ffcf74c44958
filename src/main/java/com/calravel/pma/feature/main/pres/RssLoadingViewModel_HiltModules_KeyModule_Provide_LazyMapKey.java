package com.calravel.pma.feature.main.pres;

public final class RssLoadingViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must match RssLoadingViewModel's fully qualified name, the same string as the
   * binds-module key.
   */
  public static String lazyClassKeyName = "com.calravel.pma.feature.main.pres.RssLoadingViewModel";

  static RssLoadingViewModel keepFieldType;
}
