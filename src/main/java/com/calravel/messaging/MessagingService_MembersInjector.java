/*
 * Dagger MembersInjector that sets the cloudMessaging field of a MessagingService, taking a fresh
 * value from the provider on every injectMembers call.
 */
package com.calravel.messaging;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class MessagingService_MembersInjector
        implements MembersInjector<MessagingService> {
  private final Provider<CloudMessaging> cloudMessagingProvider;

  private MessagingService_MembersInjector(
      Provider<CloudMessaging> cloudMessagingProvider) {
    this.cloudMessagingProvider = cloudMessagingProvider;
  }

  public static MembersInjector<MessagingService> create(
      Provider<CloudMessaging> cloudMessagingProvider) {
    return new MessagingService_MembersInjector(cloudMessagingProvider);
  }

  @Override
  public void injectMembers(MessagingService instance) {
    injectCloudMessaging(instance, cloudMessagingProvider.get());
  }

  public static void injectCloudMessaging(
      MessagingService instance, CloudMessaging cloudMessaging) {
    // A direct field write, so the field must stay non-private and visible within this package.
    instance.cloudMessaging = cloudMessaging;
  }
}
