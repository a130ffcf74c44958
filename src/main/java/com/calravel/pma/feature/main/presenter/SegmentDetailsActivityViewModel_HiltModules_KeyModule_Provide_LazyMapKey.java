package com.calravel.pma.feature.main.presenter;

public final class SegmentDetailsActivityViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must match SegmentDetailsActivityViewModel's fully qualified name, the same string as the
   * binds-module key.
   */
  public static String lazyClassKeyName = "com.calravel.pma.feature.main.presenter.SegmentDetailsActivityViewModel";

  static SegmentDetailsActivityViewModel keepFieldType;
}
