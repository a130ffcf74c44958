/*
 * Binds the Model and RegistrationModel interfaces to their implementations. RegistrationModel
 * reuses the singleton RegistrationModelImpl provided in AppModule.
 */
package com.calravel.pma.app.pma.app.di

import com.calravel.model.Model
import com.calravel.model.impl.ModelImpl
import com.calravel.pma.feature.registration.entity.RegistrationModel
import com.calravel.pma.feature.registration.entity.RegistrationModelImpl
import dagger.Binds
import dagger.Module
import javax.inject.Singleton

@Module
interface AppModuleBindings {

    @Binds
    @Singleton
    fun provideModel(impl: ModelImpl): Model

    @Binds
    @Singleton
    fun provideRegistrationModel(impl: RegistrationModelImpl): RegistrationModel
}
