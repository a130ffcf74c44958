/*
 * Shows the registration screen and renders the view model's LiveData: it reveals and configures
 * the form, shows field errors, toggles a progress dialog, opens the reset-password dialog and
 * finishes with RESULT_OK. The done key, the enter key and the login button all go through
 * submitForm, which records the email that the reset-password dialog shows. Skip goes to onSkip.
 * The Google and Facebook helpers get the activity as their callback, and onUserFound forwards a
 * found user as a third-party registration. All observers are attached before initialize() starts
 * the login check.
 */
package com.calravel.pma.feature.registration.view

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.text.method.PasswordTransformationMethod
import android.view.KeyEvent.ACTION_DOWN
import android.view.KeyEvent.KEYCODE_ENTER
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo.IME_ACTION_DONE
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.facebook.FacebookSdk
import com.calravel.Constants
import com.calravel.R
import com.calravel.databinding.RegistrationActivityRegistrationBinding
import com.calravel.pma.common.android.view.setDisplaying
import com.calravel.pma.common.android.view.setVisibility
import com.calravel.pma.feature.registration.entity.FormData
import com.calravel.pma.feature.registration.presenter.RegistrationViewModel
import com.calravel.utils.DialogUtils
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class RegistrationActivity : Hilt_RegistrationActivity(), SignInHelperCallback {
    /**
     * Each helper is created only when its provider is in use (Google by config, Facebook when the
     * SDK is initialized); otherwise it stays null and the ?. calls skip it.
     */
    private var mGoogleSignInHelper: GoogleSignInHelper? = null
    private var mFacebookSignInHelper: FacebookSignInHelper? = null
    /**
     * Set by submitForm and onUserFound; still null if the reset prompt appears before either has
     * run.
     */
    private var mLastSubmittedEmail: String? = null

    private var vm: RegistrationViewModel? = null
    private lateinit var vb: RegistrationActivityRegistrationBinding
    private var mProgress: ProgressDialog? = null
    /**
     * These getters read from vb on each access, so they work only after onCreate has assigned it.
     */
    private val mFirstName: TextView get() = vb.firstName
    private val mLastName: TextView get() = vb.lastName
    private val mEmail: TextView get() = vb.email
    private val mPassword: TextView get() = vb.password

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! throws if the theme provides no action bar.
        supportActionBar!!.hide()
        val model = ViewModelProvider(this)[RegistrationViewModel::class.java].also {
            vm = it
        }

        RegistrationActivityRegistrationBinding.inflate(LayoutInflater.from(this)).also {
            vb = it
            // The layout stays hidden until displayForm delivers a config, so the form is not
            // shown before the check decides.
            it.root.setVisibility(View.GONE)
            // Tapping the background closes the keyboard for whichever of the four fields holds
            // it.
            it.root.setOnClickListener {
                (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).run {
                    hideSoftInputFromWindow(vb.firstName.windowToken, 0)
                    hideSoftInputFromWindow(vb.lastName.windowToken, 0)
                    hideSoftInputFromWindow(vb.email.windowToken, 0)
                    hideSoftInputFromWindow(vb.password.windowToken, 0)
                }
            }
            setContentView(it.root)
            it.password.transformationMethod = PasswordTransformationMethod()
            if (FacebookSdk.isInitialized()) {
                mFacebookSignInHelper = FacebookSignInHelper(it.loginProvirders.loginWithFacebook, this)
            }

        }

        // Runs each time a config arrives; a new Google helper replaces any earlier one.
        model.displayForm.observe(this) { config ->
            vb.skip.setVisibility(config.skippable)
            vb.loginProvirders.loginWithGoogle.setDisplaying(config.hasGoogleSignIn)
            if (config.hasGoogleSignIn) {
                mGoogleSignInHelper = GoogleSignInHelper(this, vb.loginProvirders.loginWithGoogle, RC_SIGN_IN, this, true)
            }
            vb.root.setVisibility(View.VISIBLE)
        }
        model.goSuccess.observe(this) {
            setResult(RESULT_OK)
            finish()
        }
        model.gotoResetPasswordScreen.observe(this) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(Constants.rbmBaseUrl + "/user/reset_request")))
        }
        // The view model's message is not used; the field always shows the invalid-email string,
        // including for empty input.
        model.showEmailError.observe(this) { _ ->
            mEmail.error = getString(R.string.registration__error_invalid_email)
        }
        model.showErrorServiceUnavailable.observe(this) {
            showErrorServiceUnavailable()
        }
        // Unlike the email error, the password field shows the view model's message as is.
        model.showPasswordError.observe(this) { msg ->
            mPassword.error = msg
        }
        model.showProgress.observe(this) { show ->
            if (show) {
                showProgress()
            } else {
                hideProgress()
            }
        }
        model.showResetPasswordPrompt.observe(this) {
            // The email is formatted into the dialog text, and Html.fromHtml lets the string
            // resource carry markup.
            val msg: Spanned = Html.fromHtml(getString(R.string.registration__reset_password_dialog, mLastSubmittedEmail))
            AlertDialog.Builder(this)
                .setTitle(getString(R.string.registration__error_login_failure))
                .setMessage(msg)
                .setPositiveButton(getString(R.string.registration__reset_password)
                ) { _, _ -> model.onResetPassword() }
                .setNegativeButton(getString(R.string.dialog_cancel), null)
                .show()
        }

        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs.
        vb.password.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == IME_ACTION_DONE) {
                submitForm(model)
            }
            false
        }

        // Returning false lets the key event continue to the view as well.
        vb.password.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KEYCODE_ENTER && event.action == ACTION_DOWN) {
                submitForm(model)
            }
            false
        }

        vb.login.setOnClickListener {
            submitForm(model)
        }

        vb.skip.setOnClickListener {
            model.onSkip()
        }

        // Starts the login check last, once every observer above is attached.
        model.initialize()
    }

    private fun submitForm(model: RegistrationViewModel) {
        val email = mEmail.text.toString()
        mLastSubmittedEmail = email
        model.onSubmitForm(mFirstName.text.toString(), mLastName.text.toString(), email, mPassword.text.toString())
    }

    /**
     * Every result goes to every helper that exists, whatever its request code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        mGoogleSignInHelper?.onActivityResult(requestCode, resultCode, data)
        mFacebookSignInHelper?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // RESULT_CANCELED lets the caller tell a back press apart from the RESULT_OK set on
        // success.
        setResult(RESULT_CANCELED)
        super.onBackPressed()
    }

    private fun showErrorServiceUnavailable() {
        DialogUtils.showErrorDialog(this, R.string.registration_service_unavailable)
    }

    /**
     * With no email nothing is registered and the service-unavailable dialog shows. Otherwise the
     * possibly null names are passed on, and the view model supplies the password.
     */
    override fun onUserFound(email: String?, firstName: String?, lastName: String?) {
        mLastSubmittedEmail = email
        if (email != null) {
            FormData().also {
                it.firstName = firstName
                it.lastName = lastName
                it.email = email
            }.let {
                vm!!.onThirdPartySubmit(it)
            }
        } else {
            showErrorServiceUnavailable()
        }
    }

    private fun showProgress() {
        // Any open dialog is dismissed first, so at most one progress dialog is held.
        hideProgress()
        mProgress = DialogUtils.showProgressDialog(this)
    }

    private fun hideProgress() {
        mProgress?.let {
            it.dismiss()
            mProgress = null
        }
    }

    override fun onDestroy() {
        // The dialog is dismissed so it does not outlive the activity.
        hideProgress()
        super.onDestroy()
    }

    companion object {
        private val TAG = "RegistrationActivity"
        /**
         * The request code given to the Google helper.
         */
        private const val RC_SIGN_IN = 1
    }
}
