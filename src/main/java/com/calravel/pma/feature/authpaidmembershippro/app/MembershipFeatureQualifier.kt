package com.calravel.pma.feature.authpaidmembershippro.app

import javax.inject.Qualifier

/**
 * Qualifier for the HttpClient of the membership feature
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
internal annotation class MembershipFeatureQualifier
