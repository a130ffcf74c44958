/*
 * Builds FeedsDependencies from a Context by delegating to the shared ManualWiringModule.INSTANCE.
 * Because of that, the factory holds only the Context provider and no module object.
 */
package com.calravel.pma.app.pma.app.di;

import android.content.Context;

import com.calravel.pma.element.feeds.app.di.FeedsDependencies;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ManualWiringModule_ProvideFeedsDependenciesFactory implements Factory<FeedsDependencies> {
  private final Provider<Context> contextProvider;

  private ManualWiringModule_ProvideFeedsDependenciesFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public FeedsDependencies get() {
    // The Context is fetched from its provider on each call and then handed to the static helper.
    return provideFeedsDependencies(contextProvider.get());
  }

  public static ManualWiringModule_ProvideFeedsDependenciesFactory create(
      Provider<Context> contextProvider) {
    return new ManualWiringModule_ProvideFeedsDependenciesFactory(contextProvider);
  }

  public static FeedsDependencies provideFeedsDependencies(Context context) {
    // A null result from the module method fails fast through checkNotNullFromProvides and is
    // never returned.
    return Preconditions.checkNotNullFromProvides(ManualWiringModule.INSTANCE.provideFeedsDependencies(context));
  }
}
