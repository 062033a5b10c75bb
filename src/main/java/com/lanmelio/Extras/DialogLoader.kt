/*
 * Wraps one non-cancelable dialog that shows a bare ProgressBar on a transparent, titleless
 * window. Show and hide both check isShowing first, so calling either one twice does nothing
 * extra.
 */
package com.lanmelio.Extras

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window
import android.widget.ProgressBar

/**
 * The progress spinner a screen shows while it waits for the server.
 */
class DialogLoader(context: Context) {
    private val dialog = Dialog(context).apply {
        // The window feature must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(ProgressBar(context))
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setCancelable(false)
    }

    fun showProgressDialog() {
        if (!dialog.isShowing) dialog.show()
    }

    fun hideProgressDialog() {
        if (dialog.isShowing) dialog.dismiss()
    }
}
