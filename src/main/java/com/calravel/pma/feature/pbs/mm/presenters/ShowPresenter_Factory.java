/*
 * Creates ShowPresenter objects from a ShowScreen.View and a ShowInteractor.Factory, resolving
 * both providers on each get call. The presenter receives the interactor factory rather than an
 * interactor, so it can build one later with its own callbacks.
 */
package com.calravel.pma.feature.pbs.mm.presenters;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ShowPresenter_Factory implements Factory<ShowPresenter> {
  private final Provider<ShowScreen.View> viewProvider;

  private final Provider<ShowInteractor.Factory> showInteractorFactoryProvider;

  private ShowPresenter_Factory(Provider<ShowScreen.View> viewProvider,
      Provider<ShowInteractor.Factory> showInteractorFactoryProvider) {
    this.viewProvider = viewProvider;
    this.showInteractorFactoryProvider = showInteractorFactoryProvider;
  }

  @Override
  public ShowPresenter get() {
    // The view provider is resolved before the interactor factory provider.
    return newInstance(viewProvider.get(), showInteractorFactoryProvider.get());
  }

  public static ShowPresenter_Factory create(Provider<ShowScreen.View> viewProvider,
      Provider<ShowInteractor.Factory> showInteractorFactoryProvider) {
    return new ShowPresenter_Factory(viewProvider, showInteractorFactoryProvider);
  }

  public static ShowPresenter newInstance(ShowScreen.View view,
      ShowInteractor.Factory showInteractorFactory) {
    return new ShowPresenter(view, showInteractorFactory);
  }
}
