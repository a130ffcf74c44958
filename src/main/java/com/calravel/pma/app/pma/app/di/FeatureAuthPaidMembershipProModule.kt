/*
 * Supplies the PersistentStorage singleton as a SharedPreferencesPersistentStorage built on the
 * application context with the name "settings". Every injector of PersistentStorage shares that
 * one instance.
 */
package com.calravel.pma.app.pma.app.di

import android.content.Context
import com.calravel.pma.feature.authpaidmembershippro.data.SharedPreferencesPersistentStorage
import com.calravel.pma.feature.authpaidmembershippro.gw.PersistentStorage
import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Singleton

@Module
object FeatureAuthPaidMembershipProModule {
    @Singleton
    @Provides
    fun persistentStorage(@ApplicationContext context: Context): PersistentStorage {
        return SharedPreferencesPersistentStorage(context, "settings")
    }
}
