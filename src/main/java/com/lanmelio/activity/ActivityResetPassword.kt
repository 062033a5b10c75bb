/*
 * Lets a user set a new password after verification: the email and verification code come from the
 * launching intent, the two password fields are checked locally, and the values are posted with an
 * FCM device token to the reset endpoint through Retrofit. A delayed task stores the FCM token in
 * SessionManager, and the request reads it back from there, so the token sent is whatever
 * SessionManager holds when the user taps OK. A success response shows the server message in a
 * custom popup whose OK button restarts at the login screen. An error response is parsed for a
 * logout flag or a message.
 */
package com.lanmelio.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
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
import com.lanmelio.databinding.ActivityResetPasswordBinding
import com.lanmelio.retrofit.RetrofitClient
import com.lanmelio.retrofit.RetrofitService
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.TypeAdapter

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ActivityResetPassword : BaseActivity() {
    lateinit var binding:ActivityResetPasswordBinding
    lateinit var sessionManager: SessionManager
    /**
     * Both stay empty when the intent lacks the matching extra, and the empty strings are then
     * sent as they are in the request.
     */
    var email:String=""
    var verificationCode:String=""
    /**
     * Both are assigned only when a success response arrives; alertDialog is created before the
     * popup is shown, so the OK listener that dismisses it never sees it uninitialised.
     */
    lateinit var dialog: AlertDialog.Builder
    lateinit var alertDialog: AlertDialog
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding=DataBindingUtil.setContentView(this,R.layout.activity_reset_password)

        // Fetch the FCM token shortly after start so it can be sent with the reset request
        val handler = Handler(Looper.myLooper()!!)
        // The runnable runs one second later on this thread's looper, after onCreate has returned,
        // so sessionManager (assigned further down in onCreate) is already set when the callback
        // writes to it.
        handler.postDelayed({
            // Registering the listener with the activity ties it to the activity's lifecycle, so
            // it is removed if the activity stops before the token arrives.
            FirebaseMessaging.getInstance().token
                .addOnCompleteListener(this@ActivityResetPassword,
                    object: OnCompleteListener<String> {
                        override fun onComplete(task: Task<String>) {
                            // A failed token fetch is ignored, which leaves any earlier stored
                            // token in place.
                            if (task.isSuccessful) sessionManager.firebaseToken=task.getResult()
                        }
                    })
        }, 1000L)

        // The !! throws if getInstance returns null.
        sessionManager= SessionManager.getInstance(context)!!
        val iv_logout=findViewById<ImageView>(R.id.iv_logout)
        iv_logout.visibility = View.GONE
        init()
        if(intent!=null){
            if(intent.getStringExtra("email")!=null){
                email=intent.getStringExtra("email")!!
            }
            if(intent.getStringExtra("verification_code")!=null){
                verificationCode=intent.getStringExtra("verification_code")!!
            }
        }

    }

    private fun init() {

        binding.includeToolbar.txttitle.setText(getString(R.string.text_reset_password))
        binding.includeToolbar.ivBack.setOnClickListener(View.OnClickListener {
            finish()
        })

        binding.tvOk.setOnClickListener(View.OnClickListener {
            // The checks run in order and stop at the first failure, and both empty-field cases
            // show the same message; for example, "abc" and "abd" pass both emptiness checks and
            // reach the mismatch alert.
            if(binding.etPassword.text!!.isEmpty()){
                Utility.showAlertCustom(this@ActivityResetPassword,resources.getString(R.string.error_enter_password))
            }
            else if(binding.etConfirmPassword.text!!.isEmpty()){
                Utility.showAlertCustom(this@ActivityResetPassword,resources.getString(R.string.error_enter_password))
            }
            else if(binding.etPassword.text.toString() != binding.etConfirmPassword.text.toString()){
                Utility.showAlertCustom(this@ActivityResetPassword,resources.getString(R.string.text_password_and_confirm_password_not_same))
            }
            else{
                doResetPassword()
            }
        })

    }

    private fun doResetPassword() {
        if(NetConnectivity.isOnline(context)){
            // The loader is hidden again in both onResponse and onFailure.
            dialogLoader.showProgressDialog()
            val retrofitService: RetrofitService =
                RetrofitClient.getRetroAuthInstance("").create(
                    RetrofitService::class.java
                )

            val reqObj=JsonObject()
            reqObj.addProperty("email",email)
            reqObj.addProperty("verification_code",verificationCode)
            reqObj.addProperty("password",binding.etPassword.text.toString().trim())
            reqObj.addProperty("confirm_password",binding.etConfirmPassword.text.toString().trim())
            reqObj.addProperty("device_type","android")
            reqObj.addProperty("device_token",sessionManager.firebaseToken)

            // enqueue runs the call asynchronously, and Retrofit on Android delivers these
            // callbacks on the main thread, so they can touch views directly.
            retrofitService.doResetPassword(reqObj)
                .enqueue(object : Callback<JsonObject?> {
                    override fun onResponse(
                        call: Call<JsonObject?>,
                        response: Response<JsonObject?>
                    ) {
                        dialogLoader.hideProgressDialog()
                        // Retrofit gives a non-null body only for a successful HTTP status; the
                        // body is turned back into text and re-parsed with org.json to read
                        // responseMessage.
                        if(response.body()!=null){
                            val respObj=response.body().toString()
                            Log.e("respObj", respObj)
                            val responseMessage = JSONObject(respObj).getString("responseMessage")
                            dialog = AlertDialog.Builder(context)
                            val inflater = LayoutInflater.from(context)
                            val dialogView = inflater.inflate(
                                R.layout.response_message_popup, null
                            )
                            dialog.setView(dialogView)
                            dialog.setCancelable(true)
                            val txt_message =
                                dialogView.findViewById<TextView>(R.id.tx_message)
                            val txt_ok =
                                dialogView.findViewById<TextView>(R.id.tx_ok)
                            txt_message.text = responseMessage
                            // Starts login as the root of a fresh task, then finishes this screen
                            // and dismisses the popup.
                            txt_ok.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View) {
                                    val intent = Intent(context, ActivityLogin::class.java)
                                    intent.flags =
                                        Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                                    startActivity(intent)
                                    finish()
                                    alertDialog.dismiss()
                                }
                            })
                            alertDialog = dialog.create()
                            // The title feature must be requested before show(); the transparent
                            // window background lets the popup layout supply its own look.
                            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                            val window: Window = alertDialog.getWindow()!!
                            window.setBackgroundDrawable(
                                ColorDrawable(
                                    Color.TRANSPARENT
                                )
                            )
                            alertDialog.show()

                        }else{
                            try {

                                // The error body stream can be read only once, so it is read into
                                // a string up front; it is null when there is no error body, which
                                // the next check guards.
                                val errorString = response.errorBody()?.string()
                                val adapter: TypeAdapter<JsonObject> = Gson().getAdapter(
                                    JsonObject::class.java
                                )
                                if (response.errorBody() != null) {
                                    val jsonObject = adapter.fromJson(errorString)
                                    if (jsonObject.has("is_logout")) {
                                        // When is_logout equals 1, the session is cleared and
                                        // login opens in a cleared task; the return skips the
                                        // message handling, and the loader was already hidden at
                                        // the start of onResponse.
                                        val isLogout = jsonObject["is_logout"].asInt
                                        if (isLogout == 1) {
                                            sessionManager.clearData()
                                            val intent = Intent(context, ActivityLogin::class.java)
                                            intent.flags =
                                                Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                                            context.startActivity(intent)
                                            return
                                        }
                                    }
                                    // An error body that has neither a logout flag of 1 nor
                                    // responseMessage produces no feedback to the user.
                                    if (jsonObject.has("responseMessage")) {
                                        val responseMessage = jsonObject["responseMessage"].asString
                                        Utility.showAlertCustom( context,responseMessage)
                                    }
                                }
                            }catch (e:Exception){
                                // Any parse or read failure in the error path, such as a non-JSON
                                // error body, ends in the generic error toast.
                                e.printStackTrace()
                                Utility.showToast(context, getString(R.string.error_something_went_wrong))
                            }

                        }
                        dialogLoader.hideProgressDialog()
                    }

                    override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                        // On transport failure the loader is hidden and a message is shown.
                        dialogLoader.hideProgressDialog()
                        // This runs for transport failures such as timeouts or unreachable hosts,
                        // where no HTTP response exists to read.
                        Utility.showToast(context, getString(R.string.error_something_went_wrong))

                    }
                })

        }else{
            // When offline, no request is made and the loader is never shown.
            Utility.showToast(context, getString(R.string.no_network_connected))
        }
    }
}
