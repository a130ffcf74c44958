/*
 * Installed in the singleton component, so the receiver is injected from the application-wide
 * component found from the received context, once per receiver instance.
 */
package com.calravel.pma.feature.alarm.view;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = StartupReceiver.class
)
@GeneratedEntryPoint
@InstallIn(SingletonComponent.class)
public interface StartupReceiver_GeneratedInjector {
  void injectStartupReceiver(StartupReceiver startupReceiver);
}
