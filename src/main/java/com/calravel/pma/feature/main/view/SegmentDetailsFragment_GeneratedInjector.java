package com.calravel.pma.feature.main.view;

/**
 * Entry point through which Hilt_SegmentDetailsFragment asks the fragment component to inject a SegmentDetailsFragment.
 */
public interface SegmentDetailsFragment_GeneratedInjector {
  void injectSegmentDetailsFragment(SegmentDetailsFragment segmentDetailsFragment);
}
