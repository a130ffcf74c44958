/*
 * Binds the interfaces that MainModule and the main feature inject to their concrete types as
 * singletons. The two GoogleCloudFileStorage.Config bindings differ only by their @Named
 * qualifier. That qualifier decides which storage provider in MainModule receives the
 * account-deletion config and which the message-recording one.
 */
package com.calravel.pma.app.pma.app.di

import com.calravel.pma.core.remotefilestorage.GoogleCloudFileStorage
import com.calravel.pma.feature.main.data.AccountDeletionGoogleCloudFileStorageConfig
import com.calravel.pma.feature.main.data.MessageRecordingGoogleCloudFileStorageConfig
import com.calravel.pma.feature.main.data.SelectedChannelIdMem
import com.calravel.pma.feature.main.enitity.AccountDeletionManager
import com.calravel.pma.feature.main.gateway.AccountDeletionManagerImpl
import com.calravel.pma.feature.main.interactor.SelectedChannelIdRepo
import dagger.Binds
import dagger.Module
import javax.inject.Named
import javax.inject.Singleton

@Module
interface MainModuleBindings {
    /**
     * This config is the one injected into remoteFileStorageAccountDeletion through the matching
     * CLOUD_STORAGE_ACCOUNT_DELETION qualifier.
     */
    @Binds
    @Named(CLOUD_STORAGE_ACCOUNT_DELETION)
    @Singleton
    fun googleCloudFileStorageConfigAccountDeletion(impl: AccountDeletionGoogleCloudFileStorageConfig): GoogleCloudFileStorage.Config

    @Binds
    @Named(CLOUD_STORAGE_MESSAGE_RECORDING)
    @Singleton
    fun googleCloudFileStorageConfigMessageRecording(impl: MessageRecordingGoogleCloudFileStorageConfig): GoogleCloudFileStorage.Config

    @Binds
    @Singleton
    fun accountDeletionManager(impl: AccountDeletionManagerImpl): AccountDeletionManager

    /**
     * Because the binding is a singleton, every injector of SelectedChannelIdRepo shares one
     * SelectedChannelIdMem instance.
     */
    @Binds
    @Singleton
    fun selectedChannelIdRepo(impl: SelectedChannelIdMem): SelectedChannelIdRepo
}
