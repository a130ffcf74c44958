/*
 * Holds RegistrationViewModel's class name, which serves as the lazy key for KeyModule's map
 * entry.
 */
package com.calravel.pma.feature.registration.presenter;

public final class RegistrationViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.calravel.pma.feature.registration.presenter.RegistrationViewModel";

  static RegistrationViewModel keepFieldType;
}
