package com.calravel.pma.feature.main.presenter;

public final class MainActivityViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must match MainActivityViewModel's fully qualified name, the same string as the
   * binds-module key.
   */
  public static String lazyClassKeyName = "com.calravel.pma.feature.main.presenter.MainActivityViewModel";

  static MainActivityViewModel keepFieldType;
}
