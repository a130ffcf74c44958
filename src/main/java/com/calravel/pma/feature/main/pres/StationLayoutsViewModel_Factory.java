/*
 * Assembles StationLayoutsViewModel from eight providers covering a Context, the Model, a
 * StationService, the segment loading use case, the shared view store, a manual refresh notifier,
 * channel configuration and a SavedStateHandle. create only stores the providers. Each get reads
 * all eight in constructor order and hands them to newInstance, so one get call builds one new
 * view model. Adding or reordering a constructor parameter means updating the fields, both the
 * constructor and create signatures, and the argument lists in get and newInstance together.
 */
package com.calravel.pma.feature.main.pres;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.calravel.model.Model;
import com.calravel.pma.StationService;
import com.calravel.pma.core.channelconfig.api.ChannelConfigProvider;
import com.calravel.pma.feature.main.logic.LoadSegmentUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class StationLayoutsViewModel_Factory implements Factory<StationLayoutsViewModel> {
  private final Provider<Context> ctxProvider;

  private final Provider<Model> modelProvider;

  private final Provider<StationService> stationServiceProvider;

  private final Provider<LoadSegmentUseCase> loadSegmentsUseCaseProvider;

  private final Provider<StationLayoutsViewStore> stationLayoutsViewStoreProvider;

  private final Provider<LiveManualRefreshNotifier> liveManualRefreshNotifierProvider;

  /**
   * Supplies the ChannelConfigProvider, stored under the name staRepo.
   */
  private final Provider<ChannelConfigProvider> staRepoProvider;

  /**
   * Supplies the SavedStateHandle passed to the view model on every get.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private StationLayoutsViewModel_Factory(Provider<Context> ctxProvider,
      Provider<Model> modelProvider, Provider<StationService> stationServiceProvider,
      Provider<LoadSegmentUseCase> loadSegmentsUseCaseProvider,
      Provider<StationLayoutsViewStore> stationLayoutsViewStoreProvider,
      Provider<LiveManualRefreshNotifier> liveManualRefreshNotifierProvider,
      Provider<ChannelConfigProvider> staRepoProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.ctxProvider = ctxProvider;
    this.modelProvider = modelProvider;
    this.stationServiceProvider = stationServiceProvider;
    this.loadSegmentsUseCaseProvider = loadSegmentsUseCaseProvider;
    this.stationLayoutsViewStoreProvider = stationLayoutsViewStoreProvider;
    this.liveManualRefreshNotifierProvider = liveManualRefreshNotifierProvider;
    this.staRepoProvider = staRepoProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public StationLayoutsViewModel get() {
    // All eight lookups happen on every call and none are cached. A slow or throwing provider
    // therefore affects each construction, and providers that come later in the list are not
    // called when an earlier one throws.
    return newInstance(ctxProvider.get(), modelProvider.get(), stationServiceProvider.get(), loadSegmentsUseCaseProvider.get(), stationLayoutsViewStoreProvider.get(), liveManualRefreshNotifierProvider.get(), staRepoProvider.get(), savedStateHandleProvider.get());
  }

  /**
   * Argument order here must line up with the private constructor. Two providers share a type only
   * when the same type is asked for twice, which does not happen here, so a mix-up between
   * providers would fail to compile rather than pass silently.
   */
  public static StationLayoutsViewModel_Factory create(Provider<Context> ctxProvider,
      Provider<Model> modelProvider, Provider<StationService> stationServiceProvider,
      Provider<LoadSegmentUseCase> loadSegmentsUseCaseProvider,
      Provider<StationLayoutsViewStore> stationLayoutsViewStoreProvider,
      Provider<LiveManualRefreshNotifier> liveManualRefreshNotifierProvider,
      Provider<ChannelConfigProvider> staRepoProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new StationLayoutsViewModel_Factory(ctxProvider, modelProvider, stationServiceProvider, loadSegmentsUseCaseProvider, stationLayoutsViewStoreProvider, liveManualRefreshNotifierProvider, staRepoProvider, savedStateHandleProvider);
  }

  /**
   * Builds the view model directly from eight resolved values in the same order the constructor
   * expects.
   */
  public static StationLayoutsViewModel newInstance(Context ctx, Model model,
      StationService stationService, LoadSegmentUseCase loadSegmentsUseCase,
      StationLayoutsViewStore stationLayoutsViewStore,
      LiveManualRefreshNotifier liveManualRefreshNotifier, ChannelConfigProvider staRepo,
      SavedStateHandle savedStateHandle) {
    return new StationLayoutsViewModel(ctx, model, stationService, loadSegmentsUseCase, stationLayoutsViewStore, liveManualRefreshNotifier, staRepo, savedStateHandle);
  }
}
