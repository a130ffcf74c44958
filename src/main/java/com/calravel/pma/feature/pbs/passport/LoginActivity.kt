/*
 * One button toggles sign-in and sign-out according to isUserAuthorized. It is disabled while an
 * operation runs, and showState re-enables it with the matching label. Sign-in runs the login use
 * case, then the mvault check on the profile.
 */
package com.calravel.pma.feature.pbs.passport

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.calravel.App
import com.calravel.R
import com.calravel.databinding.PbsViewLoginPageBinding
import com.calravel.pma.feature.pbs.auth.data.PbsSsoApiImpl
import com.calravel.pma.feature.pbs.auth.domain.OperationResult
import com.calravel.pma.feature.pbs.auth.logic.PbsLoginUseCase
import com.calravel.pma.feature.pbs.auth.logic.PbsLogoutUseCase
import com.calravel.pma.feature.pbs.passport.logic.CheckMvaultUseCase
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * PBS Passport sign-in: signs in with the PBS account, then checks the station membership; a
 * signed-in user can sign out here.
 */
@AndroidEntryPoint
class LoginActivity : Hilt_LoginActivity() {

    /**
     * This field and the four below are set through Hilt_LoginActivity's inject().
     */
    @Inject
    internal lateinit var pbsPassportManager: PbsPassportManager

    @Inject
    internal lateinit var pbsSsoApiImpl: PbsSsoApiImpl

    @Inject
    internal lateinit var pbsLogoutUseCase: PbsLogoutUseCase

    @Inject
    internal lateinit var pbsLoginUseCase: PbsLoginUseCase

    @Inject
    internal lateinit var checkMvaultUseCase: CheckMvaultUseCase

    private lateinit var vb: PbsViewLoginPageBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the base onCreate has already finished the activity, neither the result registration
        // nor the views are set up.
        if (isFinishing) return
        // The sign-in pages return their result to this activity.
        pbsSsoApiImpl.registerForResults(this)
        vb = PbsViewLoginPageBinding.inflate(layoutInflater)
        setContentView(vb.root)
        vb.learnMore.setOnClickListener { PbsPassportUtils.startLearnMore(this) }
        vb.loginWithPbs.setOnClickListener {
            if (pbsPassportManager.isUserAuthorized) logout() else login()
        }
        showState()
    }

    private fun showState() {
        vb.loginWithPbs.setText(if (pbsPassportManager.isUserAuthorized) R.string.logout_button else R.string.pbs__login_with_pbs)
        vb.loginWithPbs.isEnabled = true
    }

    /**
     * A member's sign-in closes the screen; anyone else stays signed out with a message.
     */
    private fun login() {
        vb.loginWithPbs.isEnabled = false
        lifecycleScope.launch {
            when (val result = pbsLoginUseCase()) {
                is OperationResult.Success -> {
                    // Failure here means the check did not complete; otherwise get() tells a
                    // member (true) from a non-member.
                    val access = checkMvaultUseCase.checkProfile(result.value)
                    when {
                        access.isFailure -> App.toast(R.string.pbs_mvault_check_failed)
                        access.get() -> {
                            // Returns without showState, since the screen is closing.
                            finish()
                            return@launch
                        }
                        else -> App.toast(R.string.pbs__no_membership)
                    }
                }
                is OperationResult.Failure -> App.toast(R.string.registration__error_login_failure)
            }
            // Reached on every path except a granted membership; the label follows whatever
            // isUserAuthorized now reports.
            showState()
        }
    }

    private fun logout() {
        vb.loginWithPbs.isEnabled = false
        // The local sign-out happens before the SSO call, so the label switches back to sign-in
        // even if that call fails; its result is ignored.
        pbsPassportManager.logoff()
        lifecycleScope.launch {
            pbsLogoutUseCase()
            showState()
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, LoginActivity::class.java)
            // The new-task flag is needed only when starting from a non-activity context.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
