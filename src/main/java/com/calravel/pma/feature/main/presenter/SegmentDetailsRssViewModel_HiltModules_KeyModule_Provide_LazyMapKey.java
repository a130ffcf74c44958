package com.calravel.pma.feature.main.presenter;

public final class SegmentDetailsRssViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must match SegmentDetailsRssViewModel's fully qualified name, the same string as the
   * binds-module key.
   */
  public static String lazyClassKeyName = "com.calravel.pma.feature.main.presenter.SegmentDetailsRssViewModel";

  static SegmentDetailsRssViewModel keepFieldType;
}
