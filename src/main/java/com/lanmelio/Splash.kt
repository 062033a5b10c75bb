package com.lanmelio

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log

import androidx.appcompat.app.AppCompatActivity

import com.lanmelio.Extras.RetrofitService
import com.lanmelio.Extras.SessionManager
import com.lanmelio.Model.ContactListRESP
import com.lanmelio.activity.ActivityLogin
import com.google.gson.Gson

import retrofit.Callback
import retrofit.GsonConverterFactory
import retrofit.Response
import retrofit.Retrofit

class Splash : AppCompatActivity() {
    var sessionManager: SessionManager? = null
    var contactList = ArrayList<ContactListRESP.Location>()
    private val handler = Handler(Looper.getMainLooper())


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        sessionManager = SessionManager.getInstance(this)
        // Fetches the welcome text and the locations that HomeScreen and Location read.
        getContactDetails()


        // After 3000 ms, a non-empty loginResp opens HomeScreen. Otherwise login opens, and Splash
        // is not finished, so Back returns here. Closing the splash earlier drops this hand-over.
        handler.postDelayed({
            if (sessionManager!!.loginResp != ""
            ) {
                startActivity(Intent(this@Splash, HomeScreen::class.java))
                finish()
            } else {
                startActivity(Intent(this@Splash, ActivityLogin::class.java))

            }
        }, SPLASH_TIME_OUT)
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }


    /**
     * Each call builds a new client and sends a new request.
     */
    private fun getContactDetails() {
        val retrofit = Retrofit.Builder()
            .baseUrl("https://api.portal.example/app/")
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        val service = retrofit.create(RetrofitService::class.java)
        service.contactDetails.enqueue(object : Callback<ContactListRESP> {
            override fun onResponse(
                response: Response<ContactListRESP>,
                retrofit: Retrofit
            ) {

                Log.e(TAG, "onResponse: ")
                // Only status 1 with a body is handled. Any other response stores nothing.
                if (response.body() != null && response.body()!!.status==1
                ) {
                    // A missing welcomeText is stored as an empty string.
                    val welcomeText = if (response.body()!!.data.welcomeText != null) {
                        response.body()!!.data.welcomeText
                    } else {
                        ""
                    }
                    contactList = ArrayList()
                    contactList = response.body()!!.data.locations
                    // The list is also saved as JSON under "contact_list" so that it can be read
                    // without the intent extras.
                    Application.setString(
                        this@Splash,
                        "contact_list",
                        Gson().toJson(contactList)
                    )
                    Application.setString(this@Splash, "welcome_text",
                        welcomeText!!)
                    // Where the app goes next is left to the timer in onCreate.
                }
            }

            // A failure is only logged and does not navigate.
            override fun onFailure(t: Throwable) {
                Log.e(TAG, "onFailure: ")
            }
        })
    }

    companion object {
        /**
         * 3000 ms, so 3 seconds.
         */
        private const val SPLASH_TIME_OUT: Long = 3000
        private const val TAG = "Splash"
    }
}
