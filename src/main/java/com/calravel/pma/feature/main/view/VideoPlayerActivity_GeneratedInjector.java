package com.calravel.pma.feature.main.view;

/**
 * Entry point through which Hilt_VideoPlayerActivity asks the activity component to inject a VideoPlayerActivity.
 */
public interface VideoPlayerActivity_GeneratedInjector {
  void injectVideoPlayerActivity(VideoPlayerActivity videoPlayerActivity);
}
