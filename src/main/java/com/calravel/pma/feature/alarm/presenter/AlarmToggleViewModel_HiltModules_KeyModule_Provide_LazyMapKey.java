/*
 * Class-name key for AlarmToggleViewModel, paired with a typed field that keeps the class
 * referenced.
 */
package com.calravel.pma.feature.alarm.presenter;

public final class AlarmToggleViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.calravel.pma.feature.alarm.presenter.AlarmToggleViewModel";

  static AlarmToggleViewModel keepFieldType;
}
