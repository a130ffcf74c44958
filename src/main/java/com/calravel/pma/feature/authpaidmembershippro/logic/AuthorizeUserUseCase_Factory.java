/*
 * Builds AuthorizeUserUseCase from a PersistentStorage and a PaidMembershipProApi. get() resolves
 * both gateways from their providers and hands them to the constructor. This ties the use case to
 * stored state and to the membership API bound elsewhere, such as the PaidMembershipProApiImpl
 * factory.
 */
package com.calravel.pma.feature.authpaidmembershippro.logic;

import com.calravel.pma.feature.authpaidmembershippro.gw.PaidMembershipProApi;
import com.calravel.pma.feature.authpaidmembershippro.gw.PersistentStorage;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AuthorizeUserUseCase_Factory implements Factory<AuthorizeUserUseCase> {
  private final Provider<PersistentStorage> persistentStorageProvider;

  private final Provider<PaidMembershipProApi> membershipProApiProvider;

  private AuthorizeUserUseCase_Factory(Provider<PersistentStorage> persistentStorageProvider,
      Provider<PaidMembershipProApi> membershipProApiProvider) {
    this.persistentStorageProvider = persistentStorageProvider;
    this.membershipProApiProvider = membershipProApiProvider;
  }

  @Override
  public AuthorizeUserUseCase get() {
    // Storage is resolved first, then the API, in constructor order. Each call produces a new use
    // case.
    return newInstance(persistentStorageProvider.get(), membershipProApiProvider.get());
  }

  public static AuthorizeUserUseCase_Factory create(
      Provider<PersistentStorage> persistentStorageProvider,
      Provider<PaidMembershipProApi> membershipProApiProvider) {
    return new AuthorizeUserUseCase_Factory(persistentStorageProvider, membershipProApiProvider);
  }

  /**
   * Lets callers that already hold both gateways build the use case without providers.
   */
  public static AuthorizeUserUseCase newInstance(PersistentStorage persistentStorage,
      PaidMembershipProApi membershipProApi) {
    return new AuthorizeUserUseCase(persistentStorage, membershipProApi);
  }
}
