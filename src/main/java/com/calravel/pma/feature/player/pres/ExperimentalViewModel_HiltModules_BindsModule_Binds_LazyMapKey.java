/*
 * Holds the class-key name as a string; keepFieldType keeps the ExperimentalViewModel type
 * referenced.
 */
package com.calravel.pma.feature.player.pres;

public final class ExperimentalViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.calravel.pma.feature.player.pres.ExperimentalViewModel";

  static ExperimentalViewModel keepFieldType;
}
