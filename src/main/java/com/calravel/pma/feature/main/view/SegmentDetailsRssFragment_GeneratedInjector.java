package com.calravel.pma.feature.main.view;

/**
 * Entry point through which Hilt_SegmentDetailsRssFragment asks the fragment component to inject a SegmentDetailsRssFragment.
 */
public interface SegmentDetailsRssFragment_GeneratedInjector {
  void injectSegmentDetailsRssFragment(SegmentDetailsRssFragment segmentDetailsRssFragment);
}
