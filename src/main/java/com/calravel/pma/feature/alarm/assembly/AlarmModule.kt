/*
 * Supplies one AlarmService for the app, built on the application context. @Singleton in the
 * singleton component means every injection shares it, so its signal subscription is made once.
 */
package com.calravel.pma.feature.alarm.assembly

import android.content.Context
import com.calravel.pma.feature.alarm.data.AlarmService
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object AlarmModule {
    @Provides
    @Singleton
    fun providesAlarmService(@ApplicationContext context: Context): AlarmService = AlarmService(context)
}
