/*
 * Creates SharedPreferencesPersistentStorage instances from a Context and a preferences name.
 * get() reads both providers on every call and passes them through newInstance, so each call
 * yields a new storage object built from the current provider values.
 */
package com.calravel.pma.feature.authpaidmembershippro.data;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SharedPreferencesPersistentStorage_Factory implements Factory<SharedPreferencesPersistentStorage> {
  private final Provider<Context> contextProvider;

  /**
   * Supplies the String passed as the second constructor argument, the name under which the
   * storage is created.
   */
  private final Provider<String> prefsNameProvider;

  private SharedPreferencesPersistentStorage_Factory(Provider<Context> contextProvider,
      Provider<String> prefsNameProvider) {
    this.contextProvider = contextProvider;
    this.prefsNameProvider = prefsNameProvider;
  }

  @Override
  public SharedPreferencesPersistentStorage get() {
    return newInstance(contextProvider.get(), prefsNameProvider.get());
  }

  public static SharedPreferencesPersistentStorage_Factory create(Provider<Context> contextProvider,
      Provider<String> prefsNameProvider) {
    return new SharedPreferencesPersistentStorage_Factory(contextProvider, prefsNameProvider);
  }

  public static SharedPreferencesPersistentStorage newInstance(Context context,
      String prefsName) {
    return new SharedPreferencesPersistentStorage(context, prefsName);
  }
}
