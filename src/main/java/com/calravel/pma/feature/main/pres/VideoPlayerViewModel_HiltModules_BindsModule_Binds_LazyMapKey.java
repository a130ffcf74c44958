package com.calravel.pma.feature.main.pres;

public final class VideoPlayerViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal VideoPlayerViewModel's fully qualified name. Moving or renaming the class
   * requires updating it.
   */
  public static String lazyClassKeyName = "com.calravel.pma.feature.main.pres.VideoPlayerViewModel";

  static VideoPlayerViewModel keepFieldType;
}
