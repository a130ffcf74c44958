/*
 * Binds the show screen's presenter and view, with the hosting ShowActivity acting as the view.
 */
package com.calravel.pma.feature.pbs.mm.app.di

import android.content.Context
import com.calravel.pma.feature.pbs.mm.presenters.ShowPresenter
import com.calravel.pma.feature.pbs.mm.presenters.ShowScreen
import com.calravel.pma.feature.pbs.mm.ui.ShowActivity
import dagger.Binds
import dagger.Module
import dagger.Provides

@Module
internal interface PresentationModule {

    @Binds
    fun bindShowPresenter(presenter: ShowPresenter): ShowScreen.Presenter

    companion object {
        @Provides
        fun provideShowActivity(context: Context): ShowActivity {
            // The injected Context must be the ShowActivity itself. Any other context makes this
            // cast throw ClassCastException.
            return context as ShowActivity
        }
    }

    @Binds
    fun bindShowView(activity: ShowActivity): ShowScreen.View
}
