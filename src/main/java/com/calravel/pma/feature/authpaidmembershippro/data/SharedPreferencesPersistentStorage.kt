/*
 * Keeps one e-mail in a private SharedPreferences file whose name the caller picks.
 */
package com.calravel.pma.feature.authpaidmembershippro.data

import android.content.Context
import com.calravel.pma.feature.authpaidmembershippro.gw.PersistentStorage

class SharedPreferencesPersistentStorage(
    context: Context,
    prefsName: String,
) : PersistentStorage {

    private val prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)

    override fun getEmail(): String? = prefs.getString(KEY_EMAIL, null)

    override fun setEmail(email: String?) {
        // putString with null removes the key; apply writes asynchronously, but reads in this
        // process see the value at once.
        prefs.edit().putString(KEY_EMAIL, email).apply()
    }

    companion object {
        private const val KEY_EMAIL = "paidMembershipProEmail"
    }
}
