/*
 * Obtains the FirebaseMessaging client for a Context through AppModule.INSTANCE on every get().
 */
package com.calravel.pma.app.pma.app.di;

import android.content.Context;

import com.google.firebase.messaging.FirebaseMessaging;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AppModule_ProvideFirebaseMessagingFactory implements Factory<FirebaseMessaging> {
  private final Provider<Context> ctxProvider;

  private AppModule_ProvideFirebaseMessagingFactory(Provider<Context> ctxProvider) {
    this.ctxProvider = ctxProvider;
  }

  @Override
  public FirebaseMessaging get() {
    return provideFirebaseMessaging(ctxProvider.get());
  }

  public static AppModule_ProvideFirebaseMessagingFactory create(Provider<Context> ctxProvider) {
    return new AppModule_ProvideFirebaseMessagingFactory(ctxProvider);
  }

  public static FirebaseMessaging provideFirebaseMessaging(Context ctx) {
    // Unlike most factories here, no not-null check wraps this call, so whatever the module
    // returns, including null, reaches the consumer.
    return AppModule.INSTANCE.provideFirebaseMessaging(ctx);
  }
}
