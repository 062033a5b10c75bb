/*
 * Runs the forgot-password screen: the OK button checks the typed email, posts it to the
 * forgot-password endpoint, and shows the server's reply. A successful reply opens a popup whose
 * OK button moves on to ActivityVerifyOtp with the email. An error reply either logs the user out
 * or shows its message. The loader is shown before the request is queued and hidden in every
 * callback. The dialog and alertDialog fields are set in the success callback and then read by the
 * popup's click listener.
 */
package com.lanmelio.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import com.lanmelio.Extras.NetConnectivity
import com.lanmelio.Extras.SessionManager
import com.lanmelio.Extras.Utility
import com.lanmelio.R
import com.lanmelio.databinding.ActivityForgotPasswordBinding
import com.lanmelio.retrofit.RetrofitClient
import com.lanmelio.retrofit.RetrofitService
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.TypeAdapter
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import android.graphics.Color
import android.graphics.drawable.ColorDrawable

class ActivityForgotPassword : BaseActivity() {
    lateinit var binding: ActivityForgotPasswordBinding
    lateinit var sessionManager: SessionManager


    lateinit var dialog: AlertDialog.Builder
    lateinit var alertDialog: AlertDialog
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_forgot_password)

        sessionManager = SessionManager.getInstance(context)!!

        // The icon is looked up in the content view just set, and hidden so this screen offers no
        // logout.
        val logOutBtn: ImageView = findViewById(R.id.iv_logout)
        logOutBtn.visibility = View.GONE

        init()
    }


    private fun init() {

        binding.includeToolbar.txttitle.setText(getString(R.string.text_forgot_password))

        binding.includeToolbar.ivBack.setOnClickListener {
            finish()
        }

        binding.tvOk.setOnClickListener {
            validation()
        }
    }


    /**
     * Checks run in order and only the first failure is reported. For example, "abc" is not empty
     * but fails isValidEmail, so the valid-email alert shows. Only input that passes both checks
     * reaches the network call.
     */
    private fun validation() {
        if (binding.etEmail.text!!.length == 0) {
            Utility.showAlertCustom(this,resources.getString(R.string.error_enter_email))
        } else if (!Utility.isValidEmail(binding.etEmail.text.toString())) {
            Utility.showAlertCustom(this,resources.getString(R.string.error_enter_valid_email))
        } else {
            doForgotPassword()
        }
    }

    private fun doForgotPassword() {

        // When offline, no loader is shown and no request is made; only the toast at the end
        // appears.
        if (NetConnectivity.isOnline(this)) {
            dialogLoader.showProgressDialog()

            val service = RetrofitClient.getRetroAuthInstance("").create(RetrofitService::class.java)
            val obj = JsonObject()

            // The request body is {"email": "<typed text>"} with the text untrimmed. The OTP
            // screen later receives the trimmed value.
            obj.addProperty("email", binding.etEmail.text.toString())
            Log.e("reqObj", obj.toString())
            service.doForgotPassword(obj).enqueue(object : Callback<JsonObject> {
                // Transport failures dismiss the loader and show a message.
                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    dialogLoader.hideProgressDialog()
                    Utility.showToast(context, getString(R.string.error_something_went_wrong))
                }

                override fun onResponse(
                    call: Call<JsonObject>,
                    response: Response<JsonObject>
                ) {
                    dialogLoader.hideProgressDialog()
                    // Retrofit gives a body only for a successful status. The Gson object is
                    // turned into text and re-parsed with org.json, whose getString needs a
                    // responseMessage key in the reply.
                    if (response.body() != null) {
                        val bodymessage = response.body().toString()
                        val obj = JSONObject(bodymessage)
                        val responseMessage = obj.getString("responseMessage")
                        dialog = AlertDialog.Builder(context)
                        val inflater = LayoutInflater.from(context)
                        val dialogView: View =
                            inflater.inflate(R.layout.response_message_popup, null)
                        dialog.setView(dialogView)
                        dialog.setCancelable(true)
                        val tx_message: TextView = dialogView.findViewById(R.id.tx_message)
                        val tx_ok: TextView = dialogView.findViewById(R.id.tx_ok)
                        tx_message.text = responseMessage
                        tx_ok.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                // The trimmed email goes to the OTP screen. This activity stays
                                // under it in the back stack, and only the popup is dismissed.
                                var intent = Intent(context, ActivityVerifyOtp::class.java)
                                intent.putExtra("email", binding.etEmail.text.toString().trim())
                                startActivity(intent)
                                alertDialog.dismiss()
                            }

                        })
                        alertDialog = dialog.create()
                        // The no-title feature is requested before show, and the window background
                        // is made transparent. This lets the popup layout draw its own background.
                        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                        val window: Window? = alertDialog.getWindow()
                        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                        alertDialog.show()
                    } else {
                        try {
                            // The error body is read into a string once. The null check below
                            // guards the parse.
                            val errorString: String? = response.errorBody()?.string()
                            val gson = Gson()
                            val adapter: TypeAdapter<JsonObject> =
                                gson.getAdapter(JsonObject::class.java)
                            if (response.errorBody() != null) {
                                val error =
                                    adapter.fromJson(errorString)

                                // An error such as {"is_logout":1} clears the session and starts
                                // the login screen. CLEAR_TASK with NEW_TASK empties the back
                                // stack, and the return skips the message. With
                                // {"is_logout":0,"responseMessage":"X"}, the alert shows "X"
                                // instead.
                                if (error.has("is_logout")) {
                                    if (error.get("is_logout").asInt == 1) {
                                        sessionManager.clearData()
                                        var intent = Intent(context, ActivityLogin::class.java)
                                        intent.flags =
                                            Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                                        context.startActivity(intent);
                                        return
                                    }
                                }

                                if (error.has("responseMessage")) {
                                    Utility.showAlertCustom(context,error.get("responseMessage").asString)
                                }
                            }

                        } catch (e: Exception) {
                            // Any failure while reading or parsing the error body falls back to
                            // the generic toast.
                            e.printStackTrace()
                            Utility.showToast(context, getString(R.string.error_something_went_wrong))
                        }
                    }
                    // Paths that do not return end here, so the loader is hidden whichever branch
                    // ran.
                    dialogLoader.hideProgressDialog()
                }
            })
        } else {
            Utility.showToast(this, getString(R.string.no_network_connected))
        }
    }
}
