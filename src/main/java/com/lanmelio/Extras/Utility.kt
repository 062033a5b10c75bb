/*
 * Static helpers for short toasts, a null-safe JSON key check, email validation and a popup built
 * from the response_message_popup layout. The popup helper keeps its builder and dialog in shared
 * companion fields, so each call replaces what the previous call left there.
 */
package com.lanmelio.Extras

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.util.Patterns
import android.view.LayoutInflater
import android.view.Window
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.lanmelio.R
import org.json.JSONObject

class Utility {
    companion object {
        /**
         * Shared by every caller and reassigned on each showAlertCustom call, so these fields only
         * ever refer to the most recent popup.
         */
        lateinit var dialog: AlertDialog.Builder
        lateinit var alertDialog: AlertDialog

        fun showToast(context: Context?, message : String?){
            Toast.makeText(context,message, Toast.LENGTH_SHORT).show()
        }

        /**
         * True only when the object exists and the key is present with a non-null value; for
         * example, {"a": null} gives false for "a".
         */
        fun contains(jsonObject: JSONObject?, key: String?): Boolean {
            return jsonObject != null && jsonObject.has(key) && !jsonObject.isNull(
                key
            )
        }

        fun showAlertCustom(context: Context, message : String){
            dialog = AlertDialog.Builder(context)
            val dialogView  = LayoutInflater.from(context).inflate(R.layout.response_message_popup,null)
            dialog.setView(dialogView)
            dialog.setCancelable(true)
            val tx_message : TextView = dialogView.findViewById(R.id.tx_message)
            val tx_ok : TextView = dialogView.findViewById(R.id.tx_ok)

            tx_message.text = message
            // OK dismisses the dialog made here, even after a later call has replaced the shared
            // alertDialog field.
            val shownDialog = dialog.create()
            tx_ok.setOnClickListener {
                shownDialog.dismiss()
            }

            alertDialog = shownDialog
            // The title feature is requested before show(), and the transparent window background
            // leaves only the inflated layout visible.
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            alertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            alertDialog.show()
        }

        /**
         * Null or empty input fails before the pattern is consulted; otherwise the whole string
         * must match Android's email address pattern.
         */
        fun isValidEmail(email: String?): Boolean {
            return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches()
        }
    }
}
