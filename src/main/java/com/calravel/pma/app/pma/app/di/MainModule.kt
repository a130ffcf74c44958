/*
 * Provides main-feature singletons: two remote file storages chosen by whether Firebase is set up,
 * an optional PBS SSO client and logout use case, a station layouts view store, and the channel
 * config provider. The two top-level constants serve as @Named qualifiers and are also used in
 * MainModuleBindings. Each named storage is paired there with its own
 * GoogleCloudFileStorage.Config. PbsLogoutUseCase exists only when PbsSsoApiImpl does.
 */
package com.calravel.pma.app.pma.app.di

import android.content.Context
import android.util.Log
import com.google.firebase.FirebaseApp
import com.calravel.R
import com.calravel.pma.app.pma.app.channelConfigDefaultResourceIds
import com.calravel.pma.core.channelconfig.api.ChannelConfigProvider
import com.calravel.pma.core.channelconfig.app.ChannelConfigComponent
import com.calravel.pma.core.remotefilestorage.FakeRemoteFileStorage
import com.calravel.pma.core.remotefilestorage.GoogleCloudFileStorage
import com.calravel.pma.core.remotefilestorage.RemoteFileStorage
import com.calravel.pma.feature.main.pres.StationLayoutsViewStore
import com.calravel.pma.feature.pbs.auth.data.PbsAuthFeatureConfiguration
import com.calravel.pma.feature.pbs.auth.data.PbsSsoApiImpl
import com.calravel.pma.feature.pbs.auth.logic.PbsLogoutUseCase
import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Named
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher

internal const val CLOUD_STORAGE_MESSAGE_RECORDING = "Message Recording Uploads"

internal const val CLOUD_STORAGE_ACCOUNT_DELETION = "Account Deletion"

private const val TAG = "MainModule"

@Module
class MainModule {

    /**
     * If at least one FirebaseApp is registered, this uses Google Cloud storage with the
     * account-deletion config. Otherwise it logs a warning and falls back to
     * FakeRemoteFileStorage, so injection never fails on a missing Firebase setup.
     */
    @Singleton
    @Provides
    @Named(CLOUD_STORAGE_ACCOUNT_DELETION)
    fun remoteFileStorageAccountDeletion(@ApplicationContext context: Context, @Named(CLOUD_STORAGE_ACCOUNT_DELETION) googleCloudFileStorageConfig: GoogleCloudFileStorage.Config): RemoteFileStorage {
        if (!FirebaseApp.getApps(context).isEmpty()) {
            return GoogleCloudFileStorage(
                googleCloudFileStorageConfig
            )
        }
        Log.w(TAG, "Firebase is not initialized, Fake Remote Storage is used")
        return FakeRemoteFileStorage()
    }

    /**
     * This follows the same Firebase check and fallback as the account-deletion storage, but uses
     * the message-recording config.
     */
    @Singleton
    @Provides
    @Named(CLOUD_STORAGE_MESSAGE_RECORDING)
    fun remoteFileStorageRecordingsUpload(@ApplicationContext context: Context, @Named(CLOUD_STORAGE_MESSAGE_RECORDING) googleCloudFileStorageConfig: GoogleCloudFileStorage.Config): RemoteFileStorage {
        if (!FirebaseApp.getApps(context).isEmpty()) {
            return GoogleCloudFileStorage(
                googleCloudFileStorageConfig
            )
        }
        Log.w(TAG, "Firebase is not initialized, Fake Remote Storage is used")
        return FakeRemoteFileStorage()
    }

    /**
     * The pbs_auth_enabled boolean resource decides the result. When it is false this singleton is
     * null, and so is the logout use case built from it.
     */
    @Singleton
    @Provides
    fun providePbsSsoApiImplNullable(
        @ApplicationContext context: Context,
        pbsAuthFeatureConfiguration: PbsAuthFeatureConfiguration,
        ioDispatcher: CoroutineDispatcher,
    ): PbsSsoApiImpl? {
        return if (context.resources.getBoolean(R.bool.pbs_auth_enabled)) {
            PbsSsoApiImpl(context, pbsAuthFeatureConfiguration, ioDispatcher)
        } else {
            null
        }
    }

    /**
     * This returns null whenever the SSO API is null, otherwise a PbsLogoutUseCase wrapping it.
     */
    @Singleton
    @Provides
    fun providePbsSsoLogoutNullable(api: PbsSsoApiImpl?) = api?.let {
        PbsLogoutUseCase(it)
    }

    @Singleton
    @Provides
    fun stationLayoutViewStore(): StationLayoutsViewStore {
        return StationLayoutsViewStore()
    }

    /**
     * The provider is taken from a ChannelConfigComponent built with the context and
     * channelConfigDefaultResourceIds.
     */
    @Singleton
    @Provides
    fun channelConfigProvider(@ApplicationContext context: Context): ChannelConfigProvider {
        return ChannelConfigComponent(context, channelConfigDefaultResourceIds)
            .channelConfigProvider()
    }
}
