/*
 * Base that Hilt puts under MediaService. Its onCreate injects fields before
 * MediaBrowserServiceCompat.onCreate runs, using a component manager built once on first use.
 */
package com.calravel.pma.feature.player.service.media1;

import androidx.media.MediaBrowserServiceCompat;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_MediaService extends MediaBrowserServiceCompat implements GeneratedComponentManagerHolder {
  /**
   * Volatile for the double-checked locking in componentManager(), so no thread sees a partly
   * built manager.
   */
  private volatile ServiceComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * inject() runs the injector only while this is false, so once per instance.
   */
  private boolean injected = false;

  Hilt_MediaService() {
    super();
  }

  @CallSuper
  @Override
  public void onCreate() {
    // MediaService.onCreate calls this first, so mediaSessionHelper is set before it reads the
    // session token.
    inject();
    super.onCreate();
  }

  @Override
  public final ServiceComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected ServiceComponentManager createComponentManager() {
    return new ServiceComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ((MediaService_GeneratedInjector) this.generatedComponent()).injectMediaService(UnsafeCasts.<MediaService>unsafeCast(this));
    }
  }
}
