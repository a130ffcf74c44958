/*
 * Qualifier that marks this binding apart from others of the same type.
 */
package com.calravel.pma.common.di

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class IoDispatcher
