package com.calravel.pma.feature.messaging.view;

/**
 * Entry point through which Hilt_TopicListFragment asks the fragment component to inject a TopicListFragment.
 */
public interface TopicListFragment_GeneratedInjector {
  void injectTopicListFragment(TopicListFragment topicListFragment);
}
