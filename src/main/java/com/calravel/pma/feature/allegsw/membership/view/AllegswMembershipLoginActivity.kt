/*
 * Shows the login form or, when AllegswLoginIntegration.member finds one, the member with a logout
 * button. A login runs in lifecycleScope behind a progress bar, then restarts the app on
 * AUTHORIZED, shows an error dialog on NO_ACCESS and toasts on REFUSED or a thrown error.
 */
package com.calravel.pma.feature.allegsw.membership.view

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.calravel.App
import com.calravel.R
import com.calravel.databinding.FragmentLoginBinding
import com.calravel.pma.feature.allegsw.membership.view.AllegswLoginIntegration.LoginResult
import com.calravel.utils.DialogUtils
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * The third-party membership login: user name and password, or the member logged in with a
 * Logout button. A change of login reloads the app, so the authenticated content follows it.
 */
class AllegswMembershipLoginActivity : AppCompatActivity() {
    private lateinit var vb: FragmentLoginBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        vb = FragmentLoginBinding.inflate(layoutInflater)
        setContentView(vb.root)
        setTitle(R.string.allegsw__navigation_menu_login_title)

        vb.layoutLogin.loginButton.setOnClickListener { login() }
        // Clears the stored e-mail before the restart, so the restarted app finds no member.
        vb.layoutLogout.logoutButton.setOnClickListener {
            AllegswLoginIntegration.logout(this)
            App.restart(this)
        }
        show(AllegswLoginIntegration.member(this))
    }

    private fun login() {
        val username = vb.layoutLogin.loginName.text.toString()
        val password = vb.layoutLogin.password.text.toString()
        when {
            // The username is checked first, so with both fields empty only the username toast
            // shows and nothing is sent.
            username.isEmpty() -> toast(R.string.authenticated_username_is_empty)
            password.isEmpty() -> toast(R.string.authenticated_password_is_empty)
            else -> lifecycleScope.launch {
                showProgress()
                val result = try {
                    AllegswLoginIntegration.login(this@AllegswMembershipLoginActivity, username, password)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    Toast.makeText(this@AllegswMembershipLoginActivity, e.localizedMessage ?: e.toString(), Toast.LENGTH_SHORT).show()
                    null
                }
                when (result) {
                    null -> Unit
                    LoginResult.AUTHORIZED -> App.restart(this@AllegswMembershipLoginActivity)
                    LoginResult.NO_ACCESS -> DialogUtils.showErrorDialog(this@AllegswMembershipLoginActivity, R.string.authenticated_no_access)
                    LoginResult.REFUSED -> toast(R.string.authenticated_failed)
                }
                // Rebuilds the screen from storage, so after REFUSED or NO_ACCESS the login form
                // returns with the typed text kept.
                show(AllegswLoginIntegration.member(this@AllegswMembershipLoginActivity))
            }
        }
    }

    private fun showProgress() {
        vb.progressBar.visibility = View.VISIBLE
        vb.layoutLogin.root.visibility = View.GONE
        vb.layoutLogout.root.visibility = View.GONE
    }

    private fun show(member: String?) {
        vb.progressBar.visibility = View.GONE
        // Example: a stored e-mail hides the form and shows the logout block with it; null does
        // the reverse.
        vb.layoutLogin.root.visibility = if (member == null) View.VISIBLE else View.GONE
        vb.layoutLogout.root.visibility = if (member == null) View.GONE else View.VISIBLE
        vb.layoutLogout.emailTextView.text = member
    }

    private fun toast(message: Int) = Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}
