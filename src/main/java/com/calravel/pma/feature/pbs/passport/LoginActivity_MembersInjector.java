/*
 * Sets the dependencies of a LoginActivity. create stores eight providers without calling them.
 * injectMembers resolves each provider once, in a fixed order: first the three fields shared with
 * the base activity through BaseActivity_MembersInjector, then the passport manager, the SSO API
 * and the login, logout and membership-check use cases. Those last five go through this class's
 * own static setters, which callers can also use one at a time.
 */
package com.calravel.pma.feature.pbs.passport;

import com.calravel.app.BaseActivity_MembersInjector;
import com.calravel.model.MetricsModel;
import com.calravel.model.Model;
import com.calravel.pma.feature.alarm.data.AlarmService;
import com.calravel.pma.feature.pbs.auth.data.PbsSsoApiImpl;
import com.calravel.pma.feature.pbs.auth.logic.PbsLoginUseCase;
import com.calravel.pma.feature.pbs.auth.logic.PbsLogoutUseCase;
import com.calravel.pma.feature.pbs.passport.logic.CheckMvaultUseCase;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
  private final Provider<AlarmService> alarmServiceProvider;

  private final Provider<MetricsModel> metricsModelProvider;

  private final Provider<Model> modelProvider;

  private final Provider<PbsPassportManager> pbsPassportManagerProvider;

  private final Provider<PbsSsoApiImpl> pbsSsoApiImplProvider;

  private final Provider<PbsLogoutUseCase> pbsLogoutUseCaseProvider;

  private final Provider<PbsLoginUseCase> pbsLoginUseCaseProvider;

  private final Provider<CheckMvaultUseCase> checkMvaultUseCaseProvider;

  /**
   * Arguments are stored field by field in the same order. The eight Provider types all differ, so
   * passing two in swapped positions fails to compile rather than mixing them up.
   */
  private LoginActivity_MembersInjector(Provider<AlarmService> alarmServiceProvider,
      Provider<MetricsModel> metricsModelProvider, Provider<Model> modelProvider,
      Provider<PbsPassportManager> pbsPassportManagerProvider,
      Provider<PbsSsoApiImpl> pbsSsoApiImplProvider,
      Provider<PbsLogoutUseCase> pbsLogoutUseCaseProvider,
      Provider<PbsLoginUseCase> pbsLoginUseCaseProvider,
      Provider<CheckMvaultUseCase> checkMvaultUseCaseProvider) {
    this.alarmServiceProvider = alarmServiceProvider;
    this.metricsModelProvider = metricsModelProvider;
    this.modelProvider = modelProvider;
    this.pbsPassportManagerProvider = pbsPassportManagerProvider;
    this.pbsSsoApiImplProvider = pbsSsoApiImplProvider;
    this.pbsLogoutUseCaseProvider = pbsLogoutUseCaseProvider;
    this.pbsLoginUseCaseProvider = pbsLoginUseCaseProvider;
    this.checkMvaultUseCaseProvider = checkMvaultUseCaseProvider;
  }

  @Override
  public void injectMembers(LoginActivity instance) {
    // Inherited fields are set first, then the five fields declared by LoginActivity. Nothing here
    // catches exceptions, so a get() that throws leaves every later field unset.
    BaseActivity_MembersInjector.injectAlarmService(instance, alarmServiceProvider.get());
    BaseActivity_MembersInjector.injectMetricsModel(instance, metricsModelProvider.get());
    BaseActivity_MembersInjector.injectModel(instance, modelProvider.get());
    injectPbsPassportManager(instance, pbsPassportManagerProvider.get());
    injectPbsSsoApiImpl(instance, pbsSsoApiImplProvider.get());
    injectPbsLogoutUseCase(instance, pbsLogoutUseCaseProvider.get());
    injectPbsLoginUseCase(instance, pbsLoginUseCaseProvider.get());
    injectCheckMvaultUseCase(instance, checkMvaultUseCaseProvider.get());
  }

  /**
   * This is the only way to build the injector from outside. Its parameter list mirrors the
   * private constructor one to one.
   */
  public static MembersInjector<LoginActivity> create(
      Provider<AlarmService> alarmServiceProvider, Provider<MetricsModel> metricsModelProvider,
      Provider<Model> modelProvider, Provider<PbsPassportManager> pbsPassportManagerProvider,
      Provider<PbsSsoApiImpl> pbsSsoApiImplProvider,
      Provider<PbsLogoutUseCase> pbsLogoutUseCaseProvider,
      Provider<PbsLoginUseCase> pbsLoginUseCaseProvider,
      Provider<CheckMvaultUseCase> checkMvaultUseCaseProvider) {
    return new LoginActivity_MembersInjector(alarmServiceProvider, metricsModelProvider, modelProvider, pbsPassportManagerProvider, pbsSsoApiImplProvider, pbsLogoutUseCaseProvider, pbsLoginUseCaseProvider, checkMvaultUseCaseProvider);
  }

  /**
   * Each setter below assigns one field with no checks. This relies on LoginActivity being in this
   * package so the field can be reached directly.
   */
  public static void injectPbsPassportManager(LoginActivity instance,
      PbsPassportManager pbsPassportManager) {
    instance.pbsPassportManager = pbsPassportManager;
  }

  public static void injectPbsSsoApiImpl(LoginActivity instance, PbsSsoApiImpl pbsSsoApiImpl) {
    instance.pbsSsoApiImpl = pbsSsoApiImpl;
  }

  public static void injectPbsLogoutUseCase(LoginActivity instance,
      PbsLogoutUseCase pbsLogoutUseCase) {
    instance.pbsLogoutUseCase = pbsLogoutUseCase;
  }

  public static void injectPbsLoginUseCase(LoginActivity instance,
      PbsLoginUseCase pbsLoginUseCase) {
    instance.pbsLoginUseCase = pbsLoginUseCase;
  }

  /**
   * Last field set by injectMembers. Like the other setters, it can be called alone, for example
   * in a test, to replace just this field.
   */
  public static void injectCheckMvaultUseCase(LoginActivity instance,
      CheckMvaultUseCase checkMvaultUseCase) {
    instance.checkMvaultUseCase = checkMvaultUseCase;
  }
}
