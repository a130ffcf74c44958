/*
 * Supplies AndroidCapabilityChecker instances to Dagger, building each one from whatever Context
 * its provider yields at that moment.
 */
package com.calravel.pma.core.permissions.data;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AndroidCapabilityChecker_Factory implements Factory<AndroidCapabilityChecker> {
  private final Provider<Context> contextProvider;

  private AndroidCapabilityChecker_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  // Resolves the context and builds a new checker on every call, and no instance is kept between
  // calls.
  @Override
  public AndroidCapabilityChecker get() {
    return newInstance(contextProvider.get());
  }

  public static AndroidCapabilityChecker_Factory create(Provider<Context> contextProvider) {
    return new AndroidCapabilityChecker_Factory(contextProvider);
  }

  // Builds a checker directly from a given Context, without a provider.
  public static AndroidCapabilityChecker newInstance(Context context) {
    return new AndroidCapabilityChecker(context);
  }
}
