/*
 * Supplies the UnderwritingManager by passing a Context to AppModule.INSTANCE and rejecting a null
 * return.
 */
package com.calravel.pma.app.pma.app.di;

import android.content.Context;

import com.calravel.component.UnderwritingManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AppModule_ProvideUnderwritingManagerFactory implements Factory<UnderwritingManager> {
  /**
   * Resolved inside get(), so the Context source is consulted on each request rather than once.
   */
  private final Provider<Context> contextProvider;

  private AppModule_ProvideUnderwritingManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public UnderwritingManager get() {
    return provideUnderwritingManager(contextProvider.get());
  }

  public static AppModule_ProvideUnderwritingManagerFactory create(
      Provider<Context> contextProvider) {
    return new AppModule_ProvideUnderwritingManagerFactory(contextProvider);
  }

  public static UnderwritingManager provideUnderwritingManager(Context context) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null, so callers
    // never receive null.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideUnderwritingManager(context));
  }
}
