package com.calravel.pma.common.di

import javax.inject.Qualifier

/**
 * Qualifier for bindings that may be null.
 */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class NullableDependency
