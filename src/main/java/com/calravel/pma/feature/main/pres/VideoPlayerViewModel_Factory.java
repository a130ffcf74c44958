/*
 * Creates VideoPlayerViewModel objects from a Context and an ArgumentsProvider typed to
 * VideoPlayerActivity.Arguments, both read from their providers on each get.
 */
package com.calravel.pma.feature.main.pres;

import android.content.Context;

import com.calravel.pma.feature.main.presenter.ArgumentsProvider;
import com.calravel.pma.feature.main.view.VideoPlayerActivity;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class VideoPlayerViewModel_Factory implements Factory<VideoPlayerViewModel> {
  private final Provider<Context> contextProvider;

  /**
   * The generic type ties this view model to the player activity's Arguments type, so only an
   * ArgumentsProvider of that exact type can be bound.
   */
  private final Provider<ArgumentsProvider<VideoPlayerActivity.Arguments>> argumentsProvider;

  private VideoPlayerViewModel_Factory(Provider<Context> contextProvider,
      Provider<ArgumentsProvider<VideoPlayerActivity.Arguments>> argumentsProvider) {
    this.contextProvider = contextProvider;
    this.argumentsProvider = argumentsProvider;
  }

  @Override
  public VideoPlayerViewModel get() {
    // Context is read first, then the arguments provider. Each call creates a new view model.
    return newInstance(contextProvider.get(), argumentsProvider.get());
  }

  public static VideoPlayerViewModel_Factory create(Provider<Context> contextProvider,
      Provider<ArgumentsProvider<VideoPlayerActivity.Arguments>> argumentsProvider) {
    return new VideoPlayerViewModel_Factory(contextProvider, argumentsProvider);
  }

  /**
   * Constructs the view model from a Context and an arguments provider the caller already holds.
   */
  public static VideoPlayerViewModel newInstance(Context context,
      ArgumentsProvider<VideoPlayerActivity.Arguments> argumentsProvider) {
    return new VideoPlayerViewModel(context, argumentsProvider);
  }
}
