package com.calravel;

/**
 * Entry point through which Hilt_App asks the singleton component to inject the App.
 */
public interface App_GeneratedInjector {
  void injectApp(App app);
}
