package com.calravel.pma.feature.main.presenter;

public final class SegmentDetailsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must match SegmentDetailsViewModel's fully qualified name, the same string as the
   * binds-module key.
   */
  public static String lazyClassKeyName = "com.calravel.pma.feature.main.presenter.SegmentDetailsViewModel";

  static SegmentDetailsViewModel keepFieldType;
}
