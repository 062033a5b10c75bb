package com.lanmelio.Extras

import android.content.Context
import androidx.appcompat.app.AlertDialog

object AlertDialogManager {

    /**
     * Shows an alert with the title, the message and an OK button that closes it.
     */
    @JvmStatic
    fun showAlertDialog(context: Context, title: String, message: String, status: Boolean) {
        AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton("OK") { dialog, _ -> dialog.dismiss() }
            .show()
    }
}
