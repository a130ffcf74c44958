/*
 * Binds the app-wide MediaSessionHelper to a MediaSessionHelperForMedia1, built from the
 * application context and the media1 package's helper, once per singleton component.
 */
package com.calravel.pma.feature.player.app.di

import android.content.Context
import com.calravel.pma.feature.player.service.MediaSessionHelper
import com.calravel.pma.feature.player.service.media1.MediaSessionHelperForMedia1
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object MediaSessionAndroidxMedia1Module {
    /**
     * The fully qualified type of impl separates the injected media1 helper from the
     * MediaSessionHelper this method returns.
     */
    @Provides
    @Singleton
    fun provideMediaSession(
        @ApplicationContext context: Context,
        impl: com.calravel.pma.feature.player.service.media1.MediaSessionHelper,
    ): MediaSessionHelper = MediaSessionHelperForMedia1(context, impl)
}
