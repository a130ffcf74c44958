package com.calravel.pma.feature.main.presenter;

public final class LiveFragmentViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must match LiveFragmentViewModel's fully qualified name, the same string as the
   * binds-module key.
   */
  public static String lazyClassKeyName = "com.calravel.pma.feature.main.presenter.LiveFragmentViewModel";

  static LiveFragmentViewModel keepFieldType;
}
