/*
 * Gives code outside constructor injection a way to reach objects from the application's Hilt
 * component: get() looks up the HiltEntryPoint implementation through EntryPointAccessors, using
 * the application context from App.ctx(). Callers then pick the binding they need from its
 * accessor methods.
 */
package com.calravel.pma._refactoring;

import com.calravel.App;
import com.calravel.configuration.SettingsProvider;
import com.calravel.pma.StationService;
import com.calravel.pma.common.uid.AppUidProvider;
import com.calravel.pma.core.channelconfig.api.ChannelConfigProvider;
import com.calravel.pma.feature.pbs.passport.PbsPassportManager;
import com.calravel.pma.feature.pbs.passport.data.MvaultImpl;
import com.calravel.rbm.RbmApi;

import dagger.hilt.android.EntryPointAccessors;

@Deprecated
public enum Dependencies {;

  // region Public Api

  @Deprecated
  public static HiltEntryPoint get() {
    // Each call does the lookup again, and App.ctx() must already return the application context
    // for it to succeed.
    return EntryPointAccessors.fromApplication(App.ctx(), HiltEntryPoint.class);
  }

  // endregion

  // region Public API

  @Deprecated
  public static <T> T injectField() { return null; }

  // endregion

  // region Hilt Entry Point

  public static interface HiltEntryPoint {
    StationService stationService();

    ChannelConfigProvider configurationProvider();

    PbsPassportManager pbsPassportManager();

    MvaultImpl pbsMvault();

    SettingsProvider settingsProvider();

    RbmApi rbmApi();

    AppUidProvider appUidProvider();
  }

  // endregion
}
