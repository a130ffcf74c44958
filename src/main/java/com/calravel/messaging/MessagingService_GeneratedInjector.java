package com.calravel.messaging;

/**
 * Entry point through which Hilt_MessagingService asks the service component to inject a
 * MessagingService.
 */
public interface MessagingService_GeneratedInjector {
  void injectMessagingService(MessagingService messagingService);
}
