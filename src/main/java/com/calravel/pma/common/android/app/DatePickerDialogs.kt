/*
 * Makes a DatePickerDialog submit as soon as a date is tapped. Its buttons are removed, and the
 * first date change reports a positive click, then dismisses the dialog 100 ms later.
 */
package com.calravel.pma.common.android.app

import android.app.DatePickerDialog
import android.os.Message

fun DatePickerDialog.activateNoButtonMode() {
    hideButtons()
    submitOnSelect()
}

private fun DatePickerDialog.hideButtons() {
    setButton(DatePickerDialog.BUTTON_POSITIVE, null, null as? Message)
    setButton(DatePickerDialog.BUTTON_NEUTRAL, null, null as? Message)
    setButton(DatePickerDialog.BUTTON_NEGATIVE, null, null as? Message)
}

private fun DatePickerDialog.submitOnSelect() {
    // The current date is passed only to attach the listener.
    datePicker.init(datePicker.year, datePicker.month, datePicker.dayOfMonth) { datePicker, year, monthOfYear, dayOfMonth ->
        // Keep the selected date and drop this listener.
        datePicker.init(year, monthOfYear, dayOfMonth, null)

        // Dismiss shortly after the positive click below.
        datePicker.handler.postDelayed({
            dismiss()
        }, 100)

        onClick(this, DatePickerDialog.BUTTON_POSITIVE)
    }
}
