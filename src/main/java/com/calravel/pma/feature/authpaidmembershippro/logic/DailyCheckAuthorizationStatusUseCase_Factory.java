/*
 * Builds DailyCheckAuthorizationStatusUseCase from three collaborators: a
 * GetAuthorizedUserUseCase, a PaidMembershipProApi and a LogoutUseCase. get() resolves each one
 * from its provider and passes them to the constructor in that order. The two use-case arguments
 * are themselves built from PersistentStorage by their own factories, so this use case reaches
 * storage only through them.
 */
package com.calravel.pma.feature.authpaidmembershippro.logic;

import com.calravel.pma.feature.authpaidmembershippro.gw.PaidMembershipProApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DailyCheckAuthorizationStatusUseCase_Factory implements Factory<DailyCheckAuthorizationStatusUseCase> {
  private final Provider<GetAuthorizedUserUseCase> getAuthorizedUserUseCaseProvider;

  private final Provider<PaidMembershipProApi> paidMembershipProApiProvider;

  private final Provider<LogoutUseCase> logoutUseCaseProvider;

  private DailyCheckAuthorizationStatusUseCase_Factory(
      Provider<GetAuthorizedUserUseCase> getAuthorizedUserUseCaseProvider,
      Provider<PaidMembershipProApi> paidMembershipProApiProvider,
      Provider<LogoutUseCase> logoutUseCaseProvider) {
    this.getAuthorizedUserUseCaseProvider = getAuthorizedUserUseCaseProvider;
    this.paidMembershipProApiProvider = paidMembershipProApiProvider;
    this.logoutUseCaseProvider = logoutUseCaseProvider;
  }

  @Override
  public DailyCheckAuthorizationStatusUseCase get() {
    // Each provider is asked once per call, in constructor order, so a provider that is not scoped
    // yields fresh collaborators for every new use case.
    return newInstance(getAuthorizedUserUseCaseProvider.get(), paidMembershipProApiProvider.get(), logoutUseCaseProvider.get());
  }

  public static DailyCheckAuthorizationStatusUseCase_Factory create(
      Provider<GetAuthorizedUserUseCase> getAuthorizedUserUseCaseProvider,
      Provider<PaidMembershipProApi> paidMembershipProApiProvider,
      Provider<LogoutUseCase> logoutUseCaseProvider) {
    return new DailyCheckAuthorizationStatusUseCase_Factory(getAuthorizedUserUseCaseProvider, paidMembershipProApiProvider, logoutUseCaseProvider);
  }

  /**
   * Builds the use case directly when the caller already holds the three collaborators, skipping
   * the providers.
   */
  public static DailyCheckAuthorizationStatusUseCase newInstance(
      GetAuthorizedUserUseCase getAuthorizedUserUseCase, PaidMembershipProApi paidMembershipProApi,
      LogoutUseCase logoutUseCase) {
    return new DailyCheckAuthorizationStatusUseCase(getAuthorizedUserUseCase, paidMembershipProApi, logoutUseCase);
  }
}
