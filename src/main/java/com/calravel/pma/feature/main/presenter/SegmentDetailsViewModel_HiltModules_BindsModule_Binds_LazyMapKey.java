package com.calravel.pma.feature.main.presenter;

public final class SegmentDetailsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal SegmentDetailsViewModel's fully qualified name. Moving or renaming the class
   * requires updating it.
   */
  public static String lazyClassKeyName = "com.calravel.pma.feature.main.presenter.SegmentDetailsViewModel";

  static SegmentDetailsViewModel keepFieldType;
}
