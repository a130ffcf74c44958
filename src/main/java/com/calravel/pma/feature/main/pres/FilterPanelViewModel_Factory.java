/*
 * Creates FilterPanelViewModel objects whose only dependency is a StationLayoutsViewStore, read
 * from its provider on every get.
 */
package com.calravel.pma.feature.main.pres;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FilterPanelViewModel_Factory implements Factory<FilterPanelViewModel> {
  private final Provider<StationLayoutsViewStore> stationLayoutsViewStoreProvider;

  private FilterPanelViewModel_Factory(
      Provider<StationLayoutsViewStore> stationLayoutsViewStoreProvider) {
    this.stationLayoutsViewStoreProvider = stationLayoutsViewStoreProvider;
  }

  @Override
  public FilterPanelViewModel get() {
    // Whether separate view models share the same view store depends on the provider's scope. This
    // factory always builds a new view model.
    return newInstance(stationLayoutsViewStoreProvider.get());
  }

  public static FilterPanelViewModel_Factory create(
      Provider<StationLayoutsViewStore> stationLayoutsViewStoreProvider) {
    return new FilterPanelViewModel_Factory(stationLayoutsViewStoreProvider);
  }

  public static FilterPanelViewModel newInstance(
      StationLayoutsViewStore stationLayoutsViewStore) {
    return new FilterPanelViewModel(stationLayoutsViewStore);
  }
}
