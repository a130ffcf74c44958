package com.calravel.pma.feature.main.presenter;

public final class SegmentDetailsRssViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal SegmentDetailsRssViewModel's fully qualified name. Moving or renaming the class
   * requires updating it.
   */
  public static String lazyClassKeyName = "com.calravel.pma.feature.main.presenter.SegmentDetailsRssViewModel";

  static SegmentDetailsRssViewModel keepFieldType;
}
