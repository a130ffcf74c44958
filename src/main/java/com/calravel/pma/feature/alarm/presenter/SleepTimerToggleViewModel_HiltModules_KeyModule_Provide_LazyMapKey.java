/*
 * Class-name key for SleepTimerToggleViewModel as used by KeyModule's provide, plus a field
 * keeping the type referenced.
 */
package com.calravel.pma.feature.alarm.presenter;

public final class SleepTimerToggleViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.calravel.pma.feature.alarm.presenter.SleepTimerToggleViewModel";

  static SleepTimerToggleViewModel keepFieldType;
}
