/*
 * Fragment-component entry point through which Hilt_AlarmToggleFragment, on first attach, has the
 * component fill AlarmToggleFragment's injected members.
 */
package com.calravel.pma.feature.alarm.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = AlarmToggleFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface AlarmToggleFragment_GeneratedInjector {
  void injectAlarmToggleFragment(AlarmToggleFragment alarmToggleFragment);
}
