/*
 * Sets the MessagingTokenUseCase and AnalyticsTracker fields of an InstanceIdService from outside
 * the class. Each setter is an independent plain assignment, so the fields must remain accessible
 * from this package.
 */
package com.galraro.service.messaging;

import com.galraro.common.AnalyticsTracker;
import com.galraro.service.messaging.token.MessagingTokenUseCase;

/**
 * Assigns InstanceIdService fields; the analytics field receives an AnalyticsTracker.
 */
public final class MessagingServiceInjector {
  public static void injectMessagingTokenUseCase(InstanceIdService instance, MessagingTokenUseCase messagingTokenUseCase) {
    instance.messagingTokenUseCase = messagingTokenUseCase;
  }

  public static void injectAnalytics(InstanceIdService instance, AnalyticsTracker analytics) {
    instance.analytics = analytics;
  }
}
