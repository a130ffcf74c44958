/*
 * Dagger factory for LoginViewModel that holds six providers, one for each constructor argument:
 * the model, the settings, the auth implementation selector, and the authorize,
 * get-authorized-user and logout use cases. create stores the providers. get() pulls a value from
 * each one and hands them to newInstance, which calls the constructor. Every get() therefore
 * yields a new view model with freshly fetched dependencies, unless a provider itself returns a
 * shared instance.
 */
package com.calravel.pma.feature.login.pres;

import com.calravel.configuration.SettingsProvider;
import com.calravel.model.Model;
import com.calravel.pma.feature.authpaidmembershippro.logic.AuthorizeUserUseCase;
import com.calravel.pma.feature.authpaidmembershippro.logic.GetAuthorizedUserUseCase;
import com.calravel.pma.feature.authpaidmembershippro.logic.LogoutUseCase;
import com.calravel.pma.feature.login.logic.SelectAuthImplementationUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class LoginViewModel_Factory implements Factory<LoginViewModel> {
  private final Provider<Model> modelProvider;

  private final Provider<SettingsProvider> settingsProvider;

  private final Provider<SelectAuthImplementationUseCase> selectAuthImplementationUseCaseProvider;

  private final Provider<AuthorizeUserUseCase> authorizeUserUseCaseProvider;

  private final Provider<GetAuthorizedUserUseCase> getAuthorizedUserUseCaseProvider;

  private final Provider<LogoutUseCase> logoutUseCaseProvider;

  // The constructor is private, so instances can only come from create.
  private LoginViewModel_Factory(Provider<Model> modelProvider,
      Provider<SettingsProvider> settingsProvider,
      Provider<SelectAuthImplementationUseCase> selectAuthImplementationUseCaseProvider,
      Provider<AuthorizeUserUseCase> authorizeUserUseCaseProvider,
      Provider<GetAuthorizedUserUseCase> getAuthorizedUserUseCaseProvider,
      Provider<LogoutUseCase> logoutUseCaseProvider) {
    this.modelProvider = modelProvider;
    this.settingsProvider = settingsProvider;
    this.selectAuthImplementationUseCaseProvider = selectAuthImplementationUseCaseProvider;
    this.authorizeUserUseCaseProvider = authorizeUserUseCaseProvider;
    this.getAuthorizedUserUseCaseProvider = getAuthorizedUserUseCaseProvider;
    this.logoutUseCaseProvider = logoutUseCaseProvider;
  }

  @Override
  public LoginViewModel get() {
    // Providers are called in constructor parameter order. If any provider throws, construction
    // stops before the view model is made.
    return newInstance(modelProvider.get(), settingsProvider.get(), selectAuthImplementationUseCaseProvider.get(), authorizeUserUseCaseProvider.get(), getAuthorizedUserUseCaseProvider.get(), logoutUseCaseProvider.get());
  }

  public static LoginViewModel_Factory create(Provider<Model> modelProvider,
      Provider<SettingsProvider> settingsProvider,
      Provider<SelectAuthImplementationUseCase> selectAuthImplementationUseCaseProvider,
      Provider<AuthorizeUserUseCase> authorizeUserUseCaseProvider,
      Provider<GetAuthorizedUserUseCase> getAuthorizedUserUseCaseProvider,
      Provider<LogoutUseCase> logoutUseCaseProvider) {
    return new LoginViewModel_Factory(modelProvider, settingsProvider, selectAuthImplementationUseCaseProvider, authorizeUserUseCaseProvider, getAuthorizedUserUseCaseProvider, logoutUseCaseProvider);
  }

  // Takes values that are already resolved and skips the providers, so callers and tests can build
  // the view model directly. The argument order must match the LoginViewModel constructor.
  public static LoginViewModel newInstance(Model model, SettingsProvider settingsProvider,
      SelectAuthImplementationUseCase selectAuthImplementationUseCase,
      AuthorizeUserUseCase authorizeUserUseCase,
      GetAuthorizedUserUseCase getAuthorizedUserUseCase, LogoutUseCase logoutUseCase) {
    return new LoginViewModel(model, settingsProvider, selectAuthImplementationUseCase, authorizeUserUseCase, getAuthorizedUserUseCase, logoutUseCase);
  }
}
