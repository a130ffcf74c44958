/*
 * Supplies a StationLayoutsViewStore by calling stationLayoutViewStore on the held MainModule each
 * time get() runs; it needs no other inputs.
 */
package com.calravel.pma.app.pma.app.di;

import com.calravel.pma.feature.main.pres.StationLayoutsViewStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MainModule_StationLayoutViewStoreFactory implements Factory<StationLayoutsViewStore> {
  private final MainModule module;

  private MainModule_StationLayoutViewStoreFactory(MainModule module) {
    this.module = module;
  }

  @Override
  public StationLayoutsViewStore get() {
    return stationLayoutViewStore(module);
  }

  public static MainModule_StationLayoutViewStoreFactory create(MainModule module) {
    return new MainModule_StationLayoutViewStoreFactory(module);
  }

  public static StationLayoutsViewStore stationLayoutViewStore(MainModule instance) {
    // If the module method returns null, an exception is raised here rather than a null store
    // being injected.
    return Preconditions.checkNotNullFromProvides(instance.stationLayoutViewStore());
  }
}
