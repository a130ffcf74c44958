package com.calravel.pma.feature.main.presenter;

public final class AccountSettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal AccountSettingsViewModel's fully qualified name. Moving or renaming the class
   * requires updating it.
   */
  public static String lazyClassKeyName = "com.calravel.pma.feature.main.presenter.AccountSettingsViewModel";

  static AccountSettingsViewModel keepFieldType;
}
