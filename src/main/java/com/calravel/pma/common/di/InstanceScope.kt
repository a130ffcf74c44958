/*
 * Custom javax.inject scope, kept at runtime so reflection can read it.
 */
package com.calravel.pma.common.di

import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class InstanceScope
