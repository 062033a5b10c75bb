/*
 * Screen that collects a star rating and a message, fills in the mobile number from the stored
 * login response, and posts them as feedback. init wires up the toolbar and the submit button.
 * Submitting with a zero rating shows a popup; otherwise doAddFeedback sends a JSON body through
 * an authenticated Retrofit service. A success popup leads to HomeScreen in a cleared task, while
 * error bodies can log the user out or show the server's message.
 */
package com.lanmelio.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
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
import com.lanmelio.HomeScreen
import com.lanmelio.Model.UserRESP
import com.lanmelio.R
import com.lanmelio.databinding.ActivityFeedbackFormBinding
import com.lanmelio.retrofit.RetrofitClient
import com.lanmelio.retrofit.RetrofitService
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.TypeAdapter
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ActivityFeedbackForm : BaseActivity() {
    lateinit var binding : ActivityFeedbackFormBinding
    lateinit var sessionManager: SessionManager
    /**
     * Stays empty unless the stored login has a non-empty mobile number, and it is sent as
     * mobile_no even when empty.
     */
    var mobileNumber: String =""
    /**
     * Builder and dialog for the success popup, both assigned in onResponse; the OK handler reads
     * alertDialog, which is set before the popup is shown and can be clicked.
     */
    lateinit var dialog: AlertDialog.Builder
    lateinit var alertDialog: AlertDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_feedback_form)
        val iv_logout = findViewById<ImageView>(R.id.iv_logout)
        // The shared toolbar's logout icon is hidden on this screen.
        iv_logout.visibility = View.GONE
        sessionManager = SessionManager.getInstance(context)!!
        init()
    }

    private fun init() {
        binding.includeToolbar.txttitle.text = getString(R.string.text_feedback_form)
        binding.includeToolbar.ivBack.setOnClickListener {
            finish()
        }

        // Parsing happens only when a login response string is stored; its data.mobileNo, when
        // non-empty, fills both the text field and mobileNumber, and data!! throws if the stored
        // JSON has no data.
        if (sessionManager.loginResp != "") {
            val gson = Gson()
            val loginResponse = gson.fromJson(sessionManager.loginResp, UserRESP::class.java)
            if (loginResponse.data!!.mobileNo != "") {
                mobileNumber = loginResponse.data!!.mobileNo.toString()
                binding.etMobileNumber.setText(mobileNumber)
            }
        }

        binding.tvSubmit.setOnClickListener {
            // A RatingBar reports 0f when nothing is chosen, so submission waits until a non-zero
            // rating is set.
            if(binding.ratingBar.getRating() == 0f){
                Utility.showAlertCustom(context,"Please give rating")
            }else{
                doAddFeedback()
            }
        }
    }

    private fun doAddFeedback() {
        if (NetConnectivity.isOnline(this)) {
            dialogLoader.showProgressDialog()
            // The client carries the session access token, and the !! throws if none is stored.
            val apiService = RetrofitClient.getRetroAuthInstanceNew(sessionManager.accessToken!!).create(RetrofitService::class.java)
            val jsonObject = JsonObject()
            // rank is sent as the float's text, so a 4-star rating becomes "4.0".
            jsonObject.addProperty("rank", binding.ratingBar.getRating().toString())
            jsonObject.addProperty("mobile_no", mobileNumber)
            // The message is trimmed, so "  great app " is sent as "great app".
            jsonObject.addProperty("message", binding.etMessage.getText().toString().trim())
            Log.e("reqObj", jsonObject.toString())
            val call = apiService.doAddFeedback(jsonObject)
            call.enqueue(object : Callback<JsonObject> {
                override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                    // Hiding here also covers the logout path, whose return@onResponse skips the
                    // final hide below.
                    dialogLoader.hideProgressDialog()

                    // A non-null body means a successful response that Gson parsed; its text is
                    // re-parsed with org.json to read responseMessage, and getString throws if
                    // that key is absent.
                    if (response.body() != null) {
                        val getResponse = response.body().toString()
                        Log.e("respObj", getResponse)
                        val obj = JSONObject(getResponse)
                        val response_message =obj.getString("responseMessage")
                        dialog = AlertDialog.Builder(context)
                        val dialogView  = LayoutInflater.from(context).inflate(R.layout.response_message_popup,null)
                        dialog.setView(dialogView)
                        dialog.setCancelable(true)
                        val tx_message : TextView = dialogView.findViewById(R.id.tx_message)
                        val tx_ok : TextView = dialogView.findViewById(R.id.tx_ok)

                        tx_message.text = response_message
                        // OK starts HomeScreen in a fresh task that clears the back stack, then
                        // closes this screen and the popup.
                        tx_ok.setOnClickListener {
                            var intent = Intent(context, HomeScreen::class.java)
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                            startActivity(intent)
                            finish()
                            alertDialog.dismiss()
                        }

                        alertDialog = dialog.create()
                        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                        alertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                        alertDialog.show()

                    }
                    else {
                        try {
                            // An error body can be read only once, so its text is kept in error
                            // and parsed from there.
                            val error = response.errorBody()?.string()
                            val adapter: TypeAdapter<JsonObject> = Gson().getAdapter(JsonObject::class.java)
                            if(response.errorBody() != null) {
                                // Gson's TypeAdapter turns the raw text into a JsonObject;
                                // malformed text throws into the catch below.
                                val errorResponseBody: JsonObject = adapter.fromJson(error)
                                // Server ended the session: clear it and go back to login
                                if(errorResponseBody.has("is_logout") && errorResponseBody["is_logout"].asInt== 1) {
                                    sessionManager.clearData()
                                    context.startActivity(Intent(context, ActivityLogin::class.java).apply {
                                        flags =
                                            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                    })
                                    return@onResponse
                                }
                                // Other error bodies show their responseMessage in the shared
                                // popup; without that key nothing is shown.
                                if (errorResponseBody.has("responseMessage")) {
                                    Utility.showAlertCustom(
                                        context,
                                        errorResponseBody["responseMessage"].asString
                                    )
                                }
                            }
                        }
                        catch (e: Exception) {
                            // Non-JSON error bodies, or an is_logout value that is not an int, end
                            // up here and are logged and reported to the user.
                            e.printStackTrace()
                            Utility.showToast(context, getString(R.string.error_something_went_wrong))
                        }
                    }
                    dialogLoader.hideProgressDialog()
                }

                // On a transport failure the loader closes and a message is shown.
                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    dialogLoader.hideProgressDialog()
                    Utility.showToast(context, getString(R.string.error_something_went_wrong))

                }
            })
        } else {
            // Offline, no request is made and no loader appears, only the no-network toast.
            Utility.showToast(this, getString(R.string.no_network_connected))
        }
    }
}
