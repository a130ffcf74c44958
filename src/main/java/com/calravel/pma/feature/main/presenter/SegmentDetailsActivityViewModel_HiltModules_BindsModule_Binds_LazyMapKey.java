package com.calravel.pma.feature.main.presenter;

public final class SegmentDetailsActivityViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal SegmentDetailsActivityViewModel's fully qualified name. Moving or renaming the class
   * requires updating it.
   */
  public static String lazyClassKeyName = "com.calravel.pma.feature.main.presenter.SegmentDetailsActivityViewModel";

  static SegmentDetailsActivityViewModel keepFieldType;
}
