/*
 * Creates a RegistrationViewModel with the Interactor interface as its single dependency, so the
 * binding for Interactor decides which implementation the view model receives. Each get() reads
 * the provider once and calls the constructor through newInstance.
 */
package com.calravel.pma.feature.registration.presenter;

import com.calravel.pma.feature.registration.interactor.Interactor;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RegistrationViewModel_Factory implements Factory<RegistrationViewModel> {
  private final Provider<Interactor> interactorProvider;

  private RegistrationViewModel_Factory(Provider<Interactor> interactorProvider) {
    this.interactorProvider = interactorProvider;
  }

  @Override
  public RegistrationViewModel get() {
    // No instance is kept; each call yields a new view model.
    return newInstance(interactorProvider.get());
  }

  public static RegistrationViewModel_Factory create(Provider<Interactor> interactorProvider) {
    return new RegistrationViewModel_Factory(interactorProvider);
  }

  public static RegistrationViewModel newInstance(Interactor interactor) {
    return new RegistrationViewModel(interactor);
  }
}
