package com.calravel.pma.feature.main.presenter;

public final class LiveFragmentViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal LiveFragmentViewModel's fully qualified name. Moving or renaming the class
   * requires updating it.
   */
  public static String lazyClassKeyName = "com.calravel.pma.feature.main.presenter.LiveFragmentViewModel";

  static LiveFragmentViewModel keepFieldType;
}
