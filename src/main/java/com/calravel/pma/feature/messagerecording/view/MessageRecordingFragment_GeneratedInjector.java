package com.calravel.pma.feature.messagerecording.view;

/**
 * Entry point through which Hilt_MessageRecordingFragment asks the fragment component to inject a MessageRecordingFragment.
 */
public interface MessageRecordingFragment_GeneratedInjector {
  void injectMessageRecordingFragment(MessageRecordingFragment messageRecordingFragment);
}
