/*
 * Prompts the user to install another application when a string resource names an application id
 * that differs from the running package, and opens the app store page for that id if the user
 * accepts.
 */
package com.calravel.pma.feature.migration.app

import android.app.AlertDialog
import android.content.Context
import com.calravel.R

class MigrationHelper(private val context: Context) {

  fun checkMigration() {
    val newApplicationId = newApplicationId
    // An empty resource value disables the prompt, and so does an id equal to this package.
    if (newApplicationId.isNotEmpty() && newApplicationId != context.packageName) {
      showMigrationPrompt(newApplicationId)
    }
  }

  private val newApplicationId: String
    get() = context.getString(R.string.migration__application_id)

  private fun showMigrationPrompt(newApplicationId: String) {
    AlertDialog.Builder(context).setMessage(R.string.migration__prompt).setPositiveButton(
      R.string.migration__install
    ) { _, _ -> openPlayStore(newApplicationId) }.show()
  }

  private fun openPlayStore(newApplicationId: String) {
    openAppStore(context, newApplicationId)
  }
}
