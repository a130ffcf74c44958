/*
 * Supplies the HttpClient binding from Bindings.Companion.httpClient(), which takes no
 * dependencies, so one shared factory instance is enough.
 */
package com.calravel.pma.feature.authpaidmembershippro.app;

import com.calravel.pma.common.http.api.HttpClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class Bindings_Companion_HttpClientFactory implements Factory<HttpClient> {
  @Override
  public HttpClient get() {
    return httpClient();
  }

  public static Bindings_Companion_HttpClientFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static HttpClient httpClient() {
    return Preconditions.checkNotNullFromProvides(Bindings.Companion.httpClient());
  }

  /**
   * The nested holder class is initialized on first use of INSTANCE, so the shared factory is
   * created lazily the first time create() is called.
   */
  private static final class InstanceHolder {
    static final Bindings_Companion_HttpClientFactory INSTANCE = new Bindings_Companion_HttpClientFactory();
  }
}
