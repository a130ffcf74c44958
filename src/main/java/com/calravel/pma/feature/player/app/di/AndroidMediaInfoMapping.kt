package com.calravel.pma.feature.player.app.di

import javax.inject.Qualifier

/**
 * The media browser mapping whose entries are AndroidMediaInfo.
 */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class AndroidMediaInfoMapping
