package com.calravel.pma.app.di

import android.content.Context
import com.calravel.R
import com.calravel.pma.feature.pbs.mm.logic.PassportConfig
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * PBS Passport's settings, from the app's resources.
 */
@Module
@InstallIn(SingletonComponent::class)
abstract class PbsPassportModule {
    companion object Companion_2 {
        @Provides
        @Singleton
        fun providePassportConfig(@ApplicationContext context: Context): PassportConfig =
            PassportConfig(isPassportEnabled = context.resources.getBoolean(R.bool.pbs__passport))
    }
}
