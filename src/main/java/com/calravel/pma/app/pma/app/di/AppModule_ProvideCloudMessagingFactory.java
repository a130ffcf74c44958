/*
 * Assembles CloudMessaging from the FirebaseMessaging client, the AppDatabase, the StationService
 * and the PbsPassportManager by passing all four to AppModule.INSTANCE. Each provider is resolved
 * anew on every get(), and the factory keeps no reference to the built object.
 */
package com.calravel.pma.app.pma.app.di;

import com.google.firebase.messaging.FirebaseMessaging;
import com.calravel.messaging.CloudMessaging;
import com.calravel.pma.StationService;
import com.calravel.pma.app.pma.app.db.AppDatabase;
import com.calravel.pma.feature.pbs.passport.PbsPassportManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AppModule_ProvideCloudMessagingFactory implements Factory<CloudMessaging> {
  private final Provider<FirebaseMessaging> fcmProvider;

  /**
   * Typed as the app's AppDatabase, which also implements TopicDaoProvider, so the module receives
   * topic storage access through this same object.
   */
  private final Provider<AppDatabase> databaseProvider;

  private final Provider<StationService> stationServiceProvider;

  private final Provider<PbsPassportManager> pbsProvider;

  private AppModule_ProvideCloudMessagingFactory(Provider<FirebaseMessaging> fcmProvider,
      Provider<AppDatabase> databaseProvider, Provider<StationService> stationServiceProvider,
      Provider<PbsPassportManager> pbsProvider) {
    this.fcmProvider = fcmProvider;
    this.databaseProvider = databaseProvider;
    this.stationServiceProvider = stationServiceProvider;
    this.pbsProvider = pbsProvider;
  }

  @Override
  public CloudMessaging get() {
    // Java evaluates these arguments left to right, so if one provider throws, the providers after
    // it are never asked.
    return provideCloudMessaging(fcmProvider.get(), databaseProvider.get(), stationServiceProvider.get(), pbsProvider.get());
  }

  public static AppModule_ProvideCloudMessagingFactory create(Provider<FirebaseMessaging> fcmProvider,
      Provider<AppDatabase> databaseProvider, Provider<StationService> stationServiceProvider,
      Provider<PbsPassportManager> pbsProvider) {
    return new AppModule_ProvideCloudMessagingFactory(fcmProvider, databaseProvider, stationServiceProvider, pbsProvider);
  }

  public static CloudMessaging provideCloudMessaging(FirebaseMessaging fcm, AppDatabase database,
      StationService stationService, PbsPassportManager pbs) {
    // Only the returned CloudMessaging is checked for null; the four inputs are passed on exactly
    // as the providers give them.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideCloudMessaging(fcm, database, stationService, pbs));
  }
}
