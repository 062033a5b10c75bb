/*
 * Lets the user enter a verification code and checks it with the server for the email passed in
 * the launching intent. onCreate sets up the binding and session, then init wires the back button
 * and the OK button, which calls doVerifyOtp. doVerifyOtp checks connectivity, posts the email and
 * code, and handles the reply in a callback. On a success body it shows the server's message in a
 * popup whose OK button opens ActivityResetPassword with the same email and code. On an error body
 * it either clears the session and restarts at login, or shows the server's message.
 */
package com.lanmelio.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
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
import com.lanmelio.databinding.ActivityVerifyOtpBinding
import com.lanmelio.retrofit.RetrofitClient
import com.lanmelio.retrofit.RetrofitService
import com.google.gson.Gson
import com.google.gson.JsonObject
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ActivityVerifyOtp : BaseActivity() {
    lateinit var binding: ActivityVerifyOtpBinding
    lateinit var sessionManager: SessionManager
    lateinit var dialog: AlertDialog.Builder
    lateinit var alertDialog: AlertDialog
    /**
     * Filled from the "email" intent extra. It is sent in the request and forwarded to the reset
     * screen.
     */
    var email =""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_verify_otp)
        sessionManager = SessionManager.getInstance(context)!!
        findViewById<ImageView>(R.id.iv_logout).visibility = View.GONE
        init()

        // This runs after init, but click handlers fire only after onCreate returns, so email is
        // already set before any request is sent.
        if (intent != null){
            if (intent.getStringExtra("email") != null){
                this.email = intent.getStringExtra("email")!!
            }
        }
    }

    private fun init() {
        binding.includeToolbar.txttitle.text = getString(R.string.text_verify_otp)

        binding.includeToolbar.ivBack.setOnClickListener {
            finish()
        }

        binding.tvOk.setOnClickListener {
            // Only a zero-length field is rejected here. A field of spaces passes this check and
            // is trimmed when it is sent.
            if (binding.etOtp.text!!.isEmpty()) {
                Utility.showAlertCustom(context, resources.getString(R.string.error_enter_otp))
            } else {
                doVerifyOtp()
            }
        }

    }

    private fun doVerifyOtp() {
        // When offline, no request is made and only the toast at the end is shown.
        if (NetConnectivity.isOnline(context)) {
            dialogLoader.showProgressDialog()
            val service = RetrofitClient.getRetroAuthInstance("").create(
                RetrofitService::class.java
            )

            // For example, a typed code of " 4821 " gives the body {"email": email,
            // "verification_code": "4821"}.
            val reqObj = JsonObject()

            reqObj.addProperty("email",email)
            reqObj.addProperty("verification_code", binding.etOtp.text.toString().trim())
            service.doForgotOtpVerify(reqObj).enqueue(object : Callback<JsonObject> {
                // Hides the loader and tells the user that the request failed.
                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    dialogLoader.hideProgressDialog()
                    Utility.showToast(context, getString(R.string.error_something_went_wrong))
                }

                override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                    // Retrofit fills body() only for successful HTTP codes. Other codes leave it
                    // null and carry the payload in errorBody().
                    if (response.body() != null) {
                        dialogLoader.hideProgressDialog()
                        val responseBody = response.body().toString()
                        val jsonObject = JSONObject(responseBody)
                        // The success body must contain responseMessage, because getString throws
                        // when the key is absent.
                        val message = jsonObject.getString("responseMessage")
                        dialog = AlertDialog.Builder(this@ActivityVerifyOtp)
                        val inflater = LayoutInflater.from(this@ActivityVerifyOtp)
                        val view: View = inflater.inflate(R.layout.response_message_popup, null)
                        dialog.setView(view)
                        dialog.setCancelable(true)
                        val tx_message = view.findViewById<TextView>(R.id.tx_message)
                        val tx_ok = view.findViewById<TextView>(R.id.tx_ok)
                        tx_message.text = message
                        // On OK, the code is read from the field again at click time and trimmed.
                        tx_ok.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                val intent = Intent(context, ActivityResetPassword::class.java)
                                intent.putExtra("email", email)
                                intent.putExtra("verification_code", binding.etOtp.text.toString().trim())
                                startActivity(intent)
                                alertDialog.dismiss()
                            }
                        })

                        alertDialog = dialog.create()
                        // The window feature must be requested before show(). Together with the
                        // transparent background, the inflated layout appears without a title bar
                        // or frame.
                        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                        alertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                        alertDialog.show()
                    } else {
                        try {
                            // An OkHttp response body can be read only once, so its text is taken
                            // first and then parsed.
                            val responseBody = response.errorBody()?.string()
                            if (response.errorBody() != null) {
                                val jsonObject = Gson().getAdapter(JsonObject::class.java)
                                    .fromJson(responseBody)


                                // Only is_logout equal to 1 triggers the forced logout. A
                                // non-numeric value makes asInt throw, which the catch below turns
                                // into the generic toast.
                                if (jsonObject.has("is_logout")){
                                    val is_logout = jsonObject.get("is_logout")
                                    if(is_logout.asInt ==1){
                                        sessionManager.clearData()
                                        val intent= Intent(context,ActivityLogin::class.java)
                                        // CLEAR_TASK together with NEW_TASK empties the back
                                        // stack, so Back cannot return to this screen once the
                                        // session is cleared.
                                        intent.flags= Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                                        context.startActivity(intent)
                                        // The return leaves onResponse, so neither the message
                                        // alert nor the hide call after this block runs.
                                        return
                                    }
                                }
                                if (jsonObject.has("responseMessage")){
                                    val message = jsonObject.get("responseMessage").asString
                                    Utility.showAlertCustom(context,message)
                                }

                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Utility.showToast(context, getString(R.string.error_something_went_wrong))
                        }
                    }
                    dialogLoader.hideProgressDialog()

                }

            })
        } else {
            Utility.showToast(
                context,
                getString(R.string.no_network_connected)
            )
        }

    }
}
