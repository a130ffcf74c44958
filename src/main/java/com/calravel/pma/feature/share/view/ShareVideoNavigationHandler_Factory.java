/*
 * Dagger factory for ShareVideoNavigationHandler. create hands out a single factory held lazily by
 * InstanceHolder, while get and newInstance each construct a new handler with no dependencies.
 */
package com.calravel.pma.feature.share.view;

import dagger.internal.Factory;

public final class ShareVideoNavigationHandler_Factory implements Factory<ShareVideoNavigationHandler> {
  @Override
  public ShareVideoNavigationHandler get() {
    return newInstance();
  }

  public static ShareVideoNavigationHandler_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ShareVideoNavigationHandler newInstance() {
    return new ShareVideoNavigationHandler();
  }

  private static final class InstanceHolder {
    static final ShareVideoNavigationHandler_Factory INSTANCE = new ShareVideoNavigationHandler_Factory();
  }
}
