package com.calravel.pma.feature.registration.interactor

import com.calravel.commons.func.trycatch.Try
import com.calravel.pma.feature.registration.entity.FormConfig
import com.calravel.pma.feature.registration.entity.FormData

/**
 * Registration's blocking calls; the view model runs them on the IO thread through
 * AsyncTaskWrapper and gets what they return.
 */
interface Interactor {
    /**
     * A null form config: the stored login is good and no form is needed.
     */
    fun checkLogin(): Try<FormConfig>

    /**
     * Creates the account, or signs in to it when its login is taken.
     */
    fun register(data: FormData): Try<Void>

    /**
     * Skips the form with an account of this device.
     */
    fun register(): Try<Void>
}
