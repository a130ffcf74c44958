package com.calravel.pma.feature.main.pres;

public final class VideoPlayerViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must match VideoPlayerViewModel's fully qualified name, the same string as the
   * binds-module key.
   */
  public static String lazyClassKeyName = "com.calravel.pma.feature.main.pres.VideoPlayerViewModel";

  static VideoPlayerViewModel keepFieldType;
}
