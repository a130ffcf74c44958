/*
 * Adapts ShowInteractor_Factory to the ShowInteractor.Factory interface, so callers can create
 * interactors with their own callbacks. Each create request is passed on to the delegate.
 */
package com.calravel.pma.feature.pbs.mm.presenters;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class ShowInteractor_Factory_Impl implements ShowInteractor.Factory {
  private final ShowInteractor_Factory delegateFactory;

  ShowInteractor_Factory_Impl(ShowInteractor_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public ShowInteractor create(ShowScreen.Interactor.Callbacks callbacks) {
    return delegateFactory.get(callbacks);
  }

  public static Provider<ShowInteractor.Factory> create(ShowInteractor_Factory delegateFactory) {
    return InstanceFactory.create(new ShowInteractor_Factory_Impl(delegateFactory));
  }

  /**
   * Both static methods wrap a single adapter in an InstanceFactory, so every get on the returned
   * provider yields the same ShowInteractor.Factory. They differ only in the Provider type they
   * return.
   */
  public static dagger.internal.Provider<ShowInteractor.Factory> createFactoryProvider(
      ShowInteractor_Factory delegateFactory) {
    return InstanceFactory.create(new ShowInteractor_Factory_Impl(delegateFactory));
  }
}
