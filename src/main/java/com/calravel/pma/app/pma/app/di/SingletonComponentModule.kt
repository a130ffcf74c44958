package com.calravel.pma.app.pma.app.di

import com.calravel.pma.common.di.CoroutineDispatchersModule

import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * Declares no bindings of its own; it only brings CoroutineDispatchersModule into the singleton
 * component.
 */
@Module(includes = [CoroutineDispatchersModule::class])
@InstallIn(SingletonComponent::class)
interface SingletonComponentModule
