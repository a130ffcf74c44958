/*
 * Holds LoginViewModel's class name as the string key for the bound view model.
 */
package com.calravel.pma.feature.login.pres;

public final class LoginViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.calravel.pma.feature.login.pres.LoginViewModel";

  static LoginViewModel keepFieldType;
}
