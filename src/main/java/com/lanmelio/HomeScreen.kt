/*
 * Shows the signed-in home screen with a welcome text, two tiles that open Location and
 * MainActivity, and a custom toolbar whose logout icon runs a confirmed server logout. The welcome
 * text is read from the stored "welcome_text" string that Splash saves. Logout goes from the icon,
 * through a Yes/No dialog, to doLogout, which sends the access token with Retrofit. A response
 * with a body, or an error body with is_logout set to 1, clears the session and restarts the task
 * at ActivityLogin. Back sends the user to the device home screen instead of closing this screen.
 */
package com.lanmelio

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AlertDialog

import com.lanmelio.Extras.NetConnectivity
import com.lanmelio.Extras.SessionManager
import com.lanmelio.Extras.Utility
import com.lanmelio.activity.ActivityLogin
import com.lanmelio.activity.BaseActivity
import com.lanmelio.retrofit.RetrofitClient
import com.lanmelio.retrofit.RetrofitService
import com.google.gson.Gson
import com.google.gson.JsonObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HomeScreen : BaseActivity(), View.OnClickListener {


    private var loutlocation: LinearLayout? = null
    private var louttracking: LinearLayout? = null
    private var txthome: TextView? = null
    private var txttitles:TextView?=null
    var ivLogout: ImageView? = null
    lateinit var sessionManager: SessionManager
    var builder: AlertDialog.Builder? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home_screen)
        // The inherited context is set first because the session lookup and every later dialog,
        // intent and toast in this class use it.
        context = this
        // The !! throws if getInstance returns null, so the screen cannot run without a session
        // manager.
        sessionManager = SessionManager.getInstance(context)!!
        louttracking = findViewById(R.id.louttracking)
        loutlocation = findViewById(R.id.loutlocation)
        txthome = findViewById(R.id.textView10)
        loutlocation!!.setOnClickListener(this)
        louttracking!!.setOnClickListener(this)
        // Showing only the custom view replaces the default title, so the title is set on the
        // inflated toolbar's own text view below.
        supportActionBar!!.displayOptions = ActionBar.DISPLAY_SHOW_CUSTOM
        supportActionBar!!.setDisplayShowCustomEnabled(true)
        supportActionBar!!.setCustomView(R.layout.item_toolbar)
        val view = supportActionBar!!.customView
        txttitles = view.findViewById(R.id.txttitle)
        txttitles!!.setText("TURANT - CSC")
        val iv_back = view.findViewById<ImageView>(R.id.iv_back)
        // The back arrow is hidden because Back on this screen leaves the app rather than going to
        // an earlier screen.
        iv_back.visibility = View.GONE
        ivLogout = view.findViewById(R.id.iv_logout)
        val welcomeText: String = Application.getString(context,"welcome_text")
        txthome!!.text=welcomeText


        // This must run after ivLogout is found in the toolbar, or the !! inside logoutClick
        // throws.
        logoutClick()
    }


    fun logoutClick() {
        ivLogout!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // A new builder is made on each tap, and cancelable is false, so only Yes or No
                // can close the dialog.
                builder = AlertDialog.Builder(context!!)
                builder!!.setMessage("Are you sure want to logout?")
                    .setCancelable(false)
                    .setPositiveButton("Yes",
                        DialogInterface.OnClickListener { dialog, id ->

                            doLogout()
                        })
                    .setNegativeButton("No",
                        DialogInterface.OnClickListener { dialog, id -> dialog.cancel() })
                val alert = builder!!.create()
                alert.setTitle("Logout")
                alert.show()
            }
        })
    }


    /**
     * Both tiles share this listener, and clicks from any other id are ignored.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.loutlocation) {
            startActivity(Intent(context, Location::class.java))
        }else if (v.id == R.id.louttracking) {
            startActivity(Intent(context, MainActivity::class.java))
        }
    }

    /**
     * super is not called, so this activity is not finished and stays in its task when the
     * launcher opens.
     */
    override fun onBackPressed() {
        val startMain = Intent(Intent.ACTION_MAIN)
        startMain.addCategory(Intent.CATEGORY_HOME)
        startMain.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(startMain)
    }



    fun doLogout() {
        // When offline, only a toast is shown, and no request is sent.
        if (NetConnectivity.isOnline(context)) {
            dialogLoader.showProgressDialog()
            // A null access token makes the !! throw before any request is built.
            val service = RetrofitClient.getRetroAuthInstance(sessionManager.accessToken!!).create(
                RetrofitService::class.java


            )
            val call: Call<JsonObject> = service.doLogout(sessionManager.accessToken!!)
            call.enqueue(object : Callback<JsonObject> {
                override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                    try {
                        dialogLoader.hideProgressDialog()
                        // Any response with a body counts as a successful logout, whatever it
                        // contains. CLEAR_TASK with NEW_TASK removes every activity in the task,
                        // so Back cannot return to this screen.
                        if (response.body() != null) {
                            val respObj = response.body().toString()
                            Log.e("respObj", respObj)
                            sessionManager.clearData()
                            val intent = Intent(context, ActivityLogin::class.java)
                            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                            startActivity(intent)
                            finish()
                        } else {
                            try {
                                // The error body stream can be read only once, so it is read here
                                // into a string. The later errorBody() call only checks it for
                                // null.
                                val errorBody = response.errorBody()?.string()
                                val jsonAdapter = Gson().getAdapter(
                                    JsonObject::class.java
                                )
                                if (response.errorBody() != null) {
                                    val errorObj = jsonAdapter.fromJson(errorBody)
                                    // For an error body like {"is_logout":1}, the session is
                                    // cleared and login opens as on success. The return skips the
                                    // message alert.
                                    if (errorObj.has("is_logout")) {
                                        val is_logout = errorObj["is_logout"]
                                        if (is_logout.asInt == 1) {
                                            sessionManager.clearData()
                                            val intent = Intent(context, ActivityLogin::class.java)
                                            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                                            context.startActivity(intent)
                                            return
                                        }
                                    }
                                    // If is_logout is not 1, only the server's message is shown,
                                    // and the session is kept. A value that is not a number, or
                                    // any other parse failure, ends in the catch below and shows
                                    // the generic toast.
                                    if (errorObj.has("responseMessage")) Utility.showAlertCustom(
                                        context,
                                        errorObj["responseMessage"].asString
                                    )
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Utility.showToast(context, getString(R.string.error_something_went_wrong))
                            }
                        }
                    } catch (t: Throwable) {
                        throw t
                    }
                }

                // On a network failure the loader is hidden and a message is shown. The session is
                // kept.
                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    dialogLoader.hideProgressDialog()
                    Utility.showToast(context, getString(R.string.error_something_went_wrong))
                }
            })
        } else Utility.showToast(context, getString(R.string.no_network_connected))
    }
}
