/*
 * Runs the login screen: it checks the typed email and password, posts them with the device type
 * and a push token to the auth service, saves the reply and access token in SessionManager, then
 * opens HomeScreen on a fresh task. onCreate sets the binding and sessionManager before init wires
 * the clicks. One second later it fetches the FCM token into sessionManager, and doLogin reads it
 * from there, so an earlier login sends whatever token was stored before. Error replies may ask
 * for a forced logout, or carry a message shown in an alert.
 */
package com.lanmelio.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.databinding.DataBindingUtil
import com.lanmelio.Extras.NetConnectivity
import com.lanmelio.Extras.SessionManager
import com.lanmelio.Extras.Utility
import com.lanmelio.HomeScreen
import com.lanmelio.Model.UserRESP
import com.lanmelio.R
import com.lanmelio.databinding.ActivityLoginBinding
import com.lanmelio.retrofit.RetrofitClient
import com.lanmelio.retrofit.RetrofitService
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.TypeAdapter
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ActivityLogin : BaseActivity()
{
    /**
     * Both lateinit fields are assigned in onCreate before init runs; reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityLoginBinding
    lateinit var sessionManager: SessionManager

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_login)
        // The !! throws at startup if getInstance returns null.
        sessionManager = SessionManager.getInstance(context)!!
        // Fetch the FCM token after a short delay and store it for the login request
        Handler(Looper.myLooper()!!).postDelayed({
            FirebaseMessaging.getInstance().token.addOnCompleteListener(this@ActivityLogin) { task ->
                try {
                    // task.result throws when the token task failed; the catch then leaves the
                    // previously stored token in place.
                    sessionManager.firebaseToken = task.result
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }, 1000)

        // The logout icon sits in the same inflated layout and is hidden on this screen.
        val ivLogout: ImageView = findViewById(R.id.iv_logout)
        ivLogout.visibility = View.GONE
        init()
    }

    private fun init()
    {
        binding.includeToolbar.ivBack.visibility = View.GONE
        binding.includeToolbar.txttitle.text = getString(R.string.text_login)
        binding.tvRegister.setOnClickListener {
            val intent = Intent(this, ActivityRegister::class.java)
            startActivity(intent)
        }
        binding.tvLogin.setOnClickListener {
            validation()
        }
        binding.tvForgotPassword.setOnClickListener{
            val intent = Intent(this, ActivityForgotPassword::class.java)
            startActivity(intent)
        }
    }

    /**
     * Checks run in order (empty email, malformed email, empty password) and only the first
     * failure is shown. For example, an empty email with an empty password shows just the email
     * alert. doLogin runs only when all three pass.
     */
    private fun validation()
    {
        val length = binding.etEmail.text!!.length
        if (length == 0) {
            val error = resources.getString(R.string.error_enter_email)
            Utility.showAlertCustom(this, error)
        }
        else if (!Utility.isValidEmail(binding.etEmail.text.toString())) {
            val error = resources.getString(R.string.error_enter_valid_email)
            Utility.showAlertCustom(this, error)
        }
        else {
            val length = binding.etPassword.text!!.length
            if (length == 0) {
                val error = resources.getString(R.string.error_enter_password)
                Utility.showAlertCustom(this, error)
            } else {
                doLogin()
            }
        }
    }

    private fun doLogin()
    {
        if (NetConnectivity.isOnline(this)) {
            dialogLoader.showProgressDialog()
            val service = RetrofitClient.getRetroAuthInstance("").create(RetrofitService::class.java)
            val reqObj = JsonObject()
            reqObj.addProperty("email", binding.etEmail.text.toString())
            reqObj.addProperty("password", binding.etPassword.text.toString())
            reqObj.addProperty("device_type", "android")
            // The token comes from sessionManager, so it is whatever the delayed FCM callback
            // stored, or an older value if that callback has not run yet.
            reqObj.addProperty("device_token", sessionManager.firebaseToken)

            service.doLogin(reqObj).enqueue(object : Callback<JsonObject> {
                // A transport failure hides the loader and shows a message.
                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    dialogLoader.hideProgressDialog()
                    Utility.showToast(context, getString(R.string.error_something_went_wrong))
                }

                override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>)
                {
                    // Retrofit supplies a body only for successful status codes. The body is
                    // stored as a JSON string and then parsed back into UserRESP. The !! on data
                    // throws if the reply has no data object.
                    if (response.body() != null) {
                        dialogLoader.hideProgressDialog()
                        sessionManager.loginResp = Gson().toJson(response.body())

                        val respModel = Gson().fromJson(sessionManager.loginResp, UserRESP::class.java)
                        if (respModel.data!!.accessToken != null) {
                            sessionManager.accessToken = respModel.data!!.accessToken
                        }

                        val intent = Intent(context, HomeScreen::class.java)
                        // CLEAR_TASK with NEW_TASK drops this screen from the back stack, so Back
                        // does not return to login.
                        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(intent)
                        finish()
                    }
                    else
                    {
                        try {
                            val gson = Gson()
                            // The error body is read into a string once because a response body
                            // can be consumed only once. Later parsing uses that string.
                            val strErrorResp = response.errorBody()?.string()
                            val adapter: TypeAdapter<JsonObject> = gson.getAdapter(JsonObject::class.java)
                            if (response.errorBody() != null) {
                                val errorResp = adapter.fromJson(strErrorResp)
                                if (errorResp.has("is_logout")) {
                                    val isLogout = errorResp["is_logout"]
                                    // A value of 1 clears stored session data and relaunches this
                                    // screen. The return skips any message and the trailing
                                    // hideProgressDialog call.
                                    if (isLogout.asInt == 1) {
                                        sessionManager.clearData()
                                        val intent = Intent(context, ActivityLogin::class.java)
                                        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                                        context.startActivity(intent)
                                        return
                                    }
                                }
                                if (errorResp.has("responseMessage")) {
                                    Utility.showAlertCustom(context, errorResp["responseMessage"].asString)
                                }
                            }
                        } catch (e: Exception) {
                            // Any parse problem, such as a non-JSON body or a non-numeric
                            // is_logout, ends here with a generic toast.
                            e.printStackTrace()
                            Utility.showToast(context, getString(R.string.error_something_went_wrong))
                        }
                    }
                    // Runs after both success and handled errors. On success it repeats the hide
                    // already done above.
                    dialogLoader.hideProgressDialog()
                }
            })
        } else {
            // When offline, no request is made and only a toast appears.
            Utility.showToast(this, getString(R.string.no_network_connected))
        }
    }
}
