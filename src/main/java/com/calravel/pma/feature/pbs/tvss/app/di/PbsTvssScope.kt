package com.calravel.pma.feature.pbs.tvss.app.di

import javax.inject.Scope

/**
 * One instance per PbsTvssComponent.
 */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class PbsTvssScope
