/*
 * Holds the view model's class name for the `KeyModule` map key; `keepFieldType` keeps the type
 * referenced.
 */
package com.calravel.pma.feature.messagerecording.presenter;

public final class MessageRecordingViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.calravel.pma.feature.messagerecording.presenter.MessageRecordingViewModel";

  static MessageRecordingViewModel keepFieldType;
}
