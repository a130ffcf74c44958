/*
 * Produces LoadSegmentUseCase objects from a single Model provider, reading it again on every get.
 */
package com.calravel.pma.feature.main.logic;

import com.calravel.model.Model;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LoadSegmentUseCase_Factory implements Factory<LoadSegmentUseCase> {
  private final Provider<Model> modelProvider;

  private LoadSegmentUseCase_Factory(Provider<Model> modelProvider) {
    this.modelProvider = modelProvider;
  }

  @Override
  public LoadSegmentUseCase get() {
    // One provider lookup and one new LoadSegmentUseCase per call, with no caching in this
    // factory.
    return newInstance(modelProvider.get());
  }

  public static LoadSegmentUseCase_Factory create(Provider<Model> modelProvider) {
    return new LoadSegmentUseCase_Factory(modelProvider);
  }

  public static LoadSegmentUseCase newInstance(Model model) {
    return new LoadSegmentUseCase(model);
  }
}
