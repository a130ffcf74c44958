/*
 * Holds BindsModule.binds' map key as a class-name string; the typed field keeps
 * TopicListViewModel referenced.
 */
package com.calravel.pma.feature.messaging.presenter;

public final class TopicListViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.calravel.pma.feature.messaging.presenter.TopicListViewModel";

  static TopicListViewModel keepFieldType;
}
