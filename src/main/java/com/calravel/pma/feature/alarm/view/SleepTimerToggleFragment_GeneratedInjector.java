/*
 * Fragment-component entry point; Hilt_SleepTimerToggleFragment casts the component to this type
 * and calls injectSleepTimerToggleFragment on first attach to set the fragment's injected members.
 */
package com.calravel.pma.feature.alarm.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = SleepTimerToggleFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface SleepTimerToggleFragment_GeneratedInjector {
  void injectSleepTimerToggleFragment(SleepTimerToggleFragment sleepTimerToggleFragment);
}
