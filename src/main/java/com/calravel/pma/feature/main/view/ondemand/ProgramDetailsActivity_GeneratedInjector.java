package com.calravel.pma.feature.main.view.ondemand;

/**
 * Entry point through which Hilt_ProgramDetailsActivity asks the activity component to inject a ProgramDetailsActivity.
 */
public interface ProgramDetailsActivity_GeneratedInjector {
  void injectProgramDetailsActivity(ProgramDetailsActivity programDetailsActivity);
}
