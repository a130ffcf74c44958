/*
 * Shows either a login form or a logged-in panel, and passes the user's actions to LoginViewModel.
 * A button click or the keyboard's done action sends the typed name and password to vm, which
 * answers through LiveData. uiState picks which of the progress bar, login layout and logout
 * layout is visible. message becomes a toast or an error dialog, currentUsername fills the
 * logged-in panel, and relodApp restarts the app. Every observer is bound to the view lifecycle
 * and is registered before vm.init() runs.
 */
package com.calravel.pma.feature.login.ui

import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Toast
import androidx.fragment.app.viewModels
import com.calravel.App
import com.calravel.R
import com.calravel.databinding.FragmentLoginBinding
import com.calravel.pma.common.viewbinding.viewBinding
import com.calravel.pma.feature.login.pres.LoginViewModel
import com.calravel.pma.feature.login.pres.LoginViewModel.InfoMessage.AUTH_FAILED
import com.calravel.pma.feature.login.pres.LoginViewModel.InfoMessage.NO_ACCESS
import com.calravel.pma.feature.login.pres.LoginViewModel.InfoMessage.PASSWORD_EMPTY
import com.calravel.pma.feature.login.pres.LoginViewModel.InfoMessage.USERNAME_EMPTY
import com.calravel.pma.feature.login.pres.LoginViewModel.UiState.LOADING
import com.calravel.pma.feature.login.pres.LoginViewModel.UiState.LOGGED_IN
import com.calravel.pma.feature.login.pres.LoginViewModel.UiState.LOGGED_OUT
import com.calravel.utils.DialogUtils
import com.calravel.utils.UiUtils
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class LoginFragment : Hilt_LoginFragment(R.layout.fragment_login) {
    /**
     * viewModels() scopes the model to this fragment, so it outlives recreation of the fragment's
     * view.
     */
    private val vm: LoginViewModel by viewModels()

    /**
     * Binds the view already inflated from R.layout.fragment_login, which is passed to the
     * superclass constructor.
     */
    private val vb: FragmentLoginBinding by viewBinding(FragmentLoginBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        vb.layoutLogin.loginButton.setOnClickListener {
            UiUtils.hideKeyboard(vb.layoutLogin.password)
            clickOnLogin()
        }

        vb.layoutLogout.logoutButton.setOnClickListener {
            vm.onClickLogout()
        }

        vb.layoutLogin.password.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) { clickOnLogin() }
            // Returning false leaves the event unconsumed, so the keyboard's own done handling
            // still runs after login is triggered.
            false
        }

        // This extra text is HTML held in a string resource. When the resource is empty, the web
        // view is never loaded.
        val additionalText = getString(R.string.authenticated_additional_text)

        if (additionalText.isNotEmpty()) {
            vb.layoutLogin.loginAdditionalTextWebView.also {
                // With the asset base URL, relative references in that HTML resolve against files
                // in the app's assets folder.
                it.loadDataWithBaseURL("file:///android_asset/", additionalText, "text/html", "utf-8", null)
                it.isVerticalScrollBarEnabled = false
            }
        }

        vm.message.observe(viewLifecycleOwner) {
            when (it) {
                USERNAME_EMPTY -> showMessage(getString(R.string.authenticated_username_is_empty))
                PASSWORD_EMPTY -> showMessage(getString(R.string.authenticated_password_is_empty))
                AUTH_FAILED -> showMessage(getString(R.string.authenticated_failed))
                // NO_ACCESS is the only message shown as an error dialog rather than a short
                // toast.
                NO_ACCESS -> DialogUtils.showErrorDialog(requireContext(), R.string.authenticated_no_access)
            }
        }

        vm.uiState.observe(viewLifecycleOwner) {
            // Each state leaves exactly one of the three views visible, and LOADING shows only the
            // progress bar.
            when (it) {
                LOGGED_IN -> {
                    vb.progressBar.visibility = View.GONE
                    vb.layoutLogin.root.visibility  = View.GONE
                    vb.layoutLogout.root.visibility = View.VISIBLE
                }
                LOGGED_OUT -> {
                    vb.progressBar.visibility = View.GONE
                    vb.layoutLogin.root.visibility  = View.VISIBLE
                    vb.layoutLogout.root.visibility = View.GONE
                }
                LOADING -> {
                    vb.progressBar.visibility = View.VISIBLE
                    vb.layoutLogin.root.visibility  = View.GONE
                    vb.layoutLogout.root.visibility = View.GONE
                }
            }
        }

        vm.currentUsername.observe(viewLifecycleOwner) {
            vb.layoutLogout.emailTextView.text = it
        }

        vm.relodApp.observe(viewLifecycleOwner) {
            if (it) { reloadApp() }
        }

        // Called last, so every observer is already attached when the view model starts producing
        // state.
        vm.init()
    }

    /**
     * Text is passed exactly as typed, with no trimming or empty check here.
     */
    private fun clickOnLogin() {
        val username = vb.layoutLogin.loginName.text.toString()
        val password = vb.layoutLogin.password.text.toString()

        vm.onClickLogin(username, password)
    }

    private fun reloadApp() {
        App.restart(requireContext())
    }

    private fun showMessage(message: String) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
    }

    companion object {
        const val TAG = "LoginFragment"
    }
}
