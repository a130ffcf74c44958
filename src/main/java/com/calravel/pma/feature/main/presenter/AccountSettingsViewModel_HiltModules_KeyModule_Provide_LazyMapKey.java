package com.calravel.pma.feature.main.presenter;

public final class AccountSettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must match AccountSettingsViewModel's fully qualified name, the same string as the
   * binds-module key.
   */
  public static String lazyClassKeyName = "com.calravel.pma.feature.main.presenter.AccountSettingsViewModel";

  static AccountSettingsViewModel keepFieldType;
}
