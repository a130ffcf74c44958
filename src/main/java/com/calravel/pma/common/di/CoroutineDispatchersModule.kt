/*
 * Dagger module that binds each dispatcher qualifier to the matching kotlinx.coroutines
 * dispatcher, so code can inject a dispatcher instead of naming one.
 */
package com.calravel.pma.common.di

import dagger.Module
import dagger.Provides
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The coroutine dispatchers, by qualifier.
 */
@Module
object CoroutineDispatchersModule {
    /**
     * Generated factories call these functions through the object's INSTANCE.
     */
    @Provides
    @IoDispatcher
    fun provideIoDispatcher(): CoroutineDispatcher = Dispatchers.IO

    @Provides
    @DefaultDispatcher
    fun provideDefaultDispatcher(): CoroutineDispatcher = Dispatchers.Default

    @Provides
    @MainDispatcher
    fun provideMainDispatcher(): CoroutineDispatcher = Dispatchers.Main
}
