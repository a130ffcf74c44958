package com.calravel.pma.feature.main.view;

/**
 * Entry point through which Hilt_SegmentDetailsActivity asks the activity component to inject a SegmentDetailsActivity.
 */
public interface SegmentDetailsActivity_GeneratedInjector {
  void injectSegmentDetailsActivity(SegmentDetailsActivity segmentDetailsActivity);
}
