/*
 * Shows the account email and connects the delete and logout buttons to AccountSettingsViewModel,
 * which drives the screen through LiveData. Button clicks go to the view model, which then sets
 * the showDeleteConfirmation, showLogoutConfirmation and showLogoutSuccessDialog flags. The
 * fragment shows or dismisses the matching lazily built dialog for each flag. Confirming a dialog
 * calls back into the view model, and a navigateExitApp event closes the app through App.close.
 */
package com.calravel.pma.feature.main.view

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.viewModels
import com.calravel.App
import com.calravel.R
import com.calravel.databinding.MainAccountSettingsFragmentBinding
import com.calravel.pma.feature.main.presenter.AccountSettingsViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class AccountSettingsFragment : Hilt_AccountSettingsFragment(R.layout.main_account_settings_fragment) {
    /**
     * Scoped to this fragment by viewModels, so it lives as long as the fragment rather than the
     * activity.
     */
    private val vm: AccountSettingsViewModel by viewModels()

    /**
     * Built on first use, which needs an attached context; later show and dismiss calls reuse the
     * same dialog instance.
     */
    private val deleteConfirmation: AlertDialog by lazy {
        AlertDialog.Builder(requireContext())
                .setTitle(R.string.account_deletion_confirmation_title)
                .setMessage(R.string.account_deletion_confirmation_message)
                .setPositiveButton(R.string.account_deletion_confirmation_confirm_button) { _, _ ->
                    vm.onUserConfirmAccountDeletion()
                }
                .setNegativeButton(R.string.dialog_cancel, null)
                .create()
    }

    private val logoutConfirmation: AlertDialog by lazy {
        AlertDialog.Builder(requireContext())
            .setMessage("Are you sure you want to logout of your current account?")
            .setPositiveButton(R.string.account_deletion_confirmation_confirm_button) { _, _ ->
                vm.onUserConfirmAccountLogout()
            }
            .setNegativeButton(R.string.dialog_cancel, null)
            .create()
    }

    /**
     * Has no cancel button, and its only action, Exit, asks the view model to close the app.
     */
    private val logoutSuccessDialog: AlertDialog by lazy {
        AlertDialog.Builder(requireContext())
            .setMessage("You have logged out of your account. To login again, Please press ‘Exit’ and restart the app.")
            .setPositiveButton(R.string.dialog_exit) { _, _ ->
                vm.onUserClickExit()
            }
            .create()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observers use viewLifecycleOwner, so they stop when the view is destroyed and are not
        // stacked when the view is recreated.
        MainAccountSettingsFragmentBinding.bind(view).run {
            vm.email.observe(viewLifecycleOwner, email::setText)

            // A true value shows the dialog and false dismisses it; a false value arriving first
            // still builds the dialog through lazy.
            vm.showDeleteConfirmation.observe(viewLifecycleOwner) {
                if (it) deleteConfirmation.show() else deleteConfirmation.dismiss()
            }

            vm.navigateExitApp.observe(viewLifecycleOwner) {
                // Any emitted value closes the app, and the value itself is ignored.
                App.close()
            }

            vm.showLogoutButton.observe(viewLifecycleOwner) {
                buttonAccountLogout.visibility = if (it) View.VISIBLE else View.GONE

                // The listener is removed whenever the button is hidden, so a GONE button cannot
                // start a logout.
                buttonAccountLogout.setOnClickListener(
                    if (it) View.OnClickListener {
                        vm.onUserClickAccountLogoutButton()
                    } else null
                )
            }

            vm.showLogoutConfirmation.observe(viewLifecycleOwner) {
                if (it) logoutConfirmation.show() else logoutConfirmation.dismiss()
            }

            vm.showLogoutSuccessDialog.observe(viewLifecycleOwner) {
                if (it) logoutSuccessDialog.show() else logoutSuccessDialog.dismiss()
            }

            buttonAccountDelete.setOnClickListener { vm.onUserClickAccountDeleteButton() }
        }
    }
}
