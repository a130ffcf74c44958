/*
 * Produces RssLoadingViewModel objects from a StationLayoutsViewStore provider and a Model
 * provider. Both are read on each get and passed in constructor order.
 */
package com.calravel.pma.feature.main.pres;

import com.calravel.model.Model;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RssLoadingViewModel_Factory implements Factory<RssLoadingViewModel> {
  private final Provider<StationLayoutsViewStore> stationLayoutsViewStoreProvider;

  private final Provider<Model> modelProvider;

  private RssLoadingViewModel_Factory(
      Provider<StationLayoutsViewStore> stationLayoutsViewStoreProvider,
      Provider<Model> modelProvider) {
    this.stationLayoutsViewStoreProvider = stationLayoutsViewStoreProvider;
    this.modelProvider = modelProvider;
  }

  @Override
  public RssLoadingViewModel get() {
    // The view store is read before the model, and each call constructs a new view model.
    return newInstance(stationLayoutsViewStoreProvider.get(), modelProvider.get());
  }

  public static RssLoadingViewModel_Factory create(
      Provider<StationLayoutsViewStore> stationLayoutsViewStoreProvider,
      Provider<Model> modelProvider) {
    return new RssLoadingViewModel_Factory(stationLayoutsViewStoreProvider, modelProvider);
  }

  /**
   * Builds the view model from values the caller already has, skipping provider lookups.
   */
  public static RssLoadingViewModel newInstance(StationLayoutsViewStore stationLayoutsViewStore,
      Model model) {
    return new RssLoadingViewModel(stationLayoutsViewStore, model);
  }
}
