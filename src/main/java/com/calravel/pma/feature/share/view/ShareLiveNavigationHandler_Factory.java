/*
 * Dagger factory for ShareLiveNavigationHandler. create returns one shared factory, built lazily
 * in InstanceHolder, and each get or newInstance builds a new handler through its no-argument
 * constructor.
 */
package com.calravel.pma.feature.share.view;

import dagger.internal.Factory;

public final class ShareLiveNavigationHandler_Factory implements Factory<ShareLiveNavigationHandler> {
  @Override
  public ShareLiveNavigationHandler get() {
    return newInstance();
  }

  public static ShareLiveNavigationHandler_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ShareLiveNavigationHandler newInstance() {
    return new ShareLiveNavigationHandler();
  }

  private static final class InstanceHolder {
    static final ShareLiveNavigationHandler_Factory INSTANCE = new ShareLiveNavigationHandler_Factory();
  }
}
