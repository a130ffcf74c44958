package com.calravel.pma.feature.main.presenter;

public final class MainActivityViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal MainActivityViewModel's fully qualified name. Moving or renaming the class
   * requires updating it.
   */
  public static String lazyClassKeyName = "com.calravel.pma.feature.main.presenter.MainActivityViewModel";

  static MainActivityViewModel keepFieldType;
}
