/*
 * Runs the sign-up screen: it loads the country and customer type lists into two spinners, checks
 * the form fields, posts a registration request and, when that succeeds, logs in with the same
 * email and password and opens the home screen. init wires the clicks and starts both list
 * requests at the same time. Each spinner's selection listener writes the shared fields
 * selectedCountryId, selectedCustomerType and isOtherText, which validation and doRegister then
 * read. A delayed Firebase request stores the push token in SessionManager, and both account calls
 * read it from there. Each Retrofit callback treats a non-null body as success and otherwise
 * inspects the error body for an is_logout flag or a responseMessage.
 */
package com.lanmelio.activity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import com.lanmelio.Extras.NetConnectivity
import com.lanmelio.Extras.SessionManager
import com.lanmelio.Extras.Utility
import com.lanmelio.HomeScreen
import com.lanmelio.Model.CountryModal
import com.lanmelio.Model.UserRESP
import com.lanmelio.R
import com.lanmelio.databinding.ActivityRegisterBinding
import com.lanmelio.retrofit.RetrofitClient
import com.lanmelio.retrofit.RetrofitService
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ActivityRegister : BaseActivity() {
    lateinit var binding: ActivityRegisterBinding
    private var txttitles: TextView? = null

    /**
     * True while the last customer type entry is selected. It is set only by the customer type
     * spinner listener and read by validation to require the extra text field.
     */
    var isOtherText = false
    /**
     * Server id of the chosen country, written when a non-placeholder row is picked. It stays 0
     * until then and is sent as the country field.
     */
    var selectedCountryId = 0
    lateinit var sessionManager: SessionManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_register)

        // Must be set before init, because the click handlers and network callbacks all read and
        // write session data through it. The !! makes a null instance fail here at startup.
        sessionManager = SessionManager.getInstance(context)!!
        val ivLogout: ImageView = findViewById(R.id.iv_logout)
        ivLogout.visibility = View.GONE

        // Waits 1000 ms on the main looper before asking Firebase for the messaging token. The
        // listener is tied to this activity, so it is dropped if the activity stops first. Only a
        // successful result overwrites sessionManager.firebaseToken, which doRegister and doLogin
        // later send as device_token.
        Handler(Looper.myLooper()!!).postDelayed(Runnable {
            FirebaseMessaging.getInstance().token.addOnCompleteListener(this, OnCompleteListener { instanceIdResult ->
                if (instanceIdResult.isSuccessful) sessionManager.firebaseToken = instanceIdResult.result
            })
        }, 1000)
        // init runs after binding and sessionManager are assigned, since its handlers and requests
        // use both.
        init()
    }

    private fun init() {
        // set title of toolbar
        val txttitle = binding.includeToolbar.txttitle
        txttitle.text = getString(R.string.text_register)

        binding.includeToolbar.ivBack.setOnClickListener {
            finish()
        }
        // The two list requests run concurrently. Each fills its own list and builds its spinner
        // only when its response arrives, so each spinner has no adapter until then.
        getCountryList()
        getCustomerType()

        // The text field and its row only open the spinner. The text shown in the field is written
        // back by the spinner's selection listener.
        binding.etCountryName.setOnClickListener {
            binding.spinnerCountry.performClick()
        }
        binding.rlCountry.setOnClickListener {
            binding.spinnerCountry.performClick()
        }

        binding.etCustomerType.setOnClickListener {
            binding.spinnerCustomerType.performClick()
        }
        binding.rlCustomerType.setOnClickListener {
            binding.spinnerCustomerType.performClick()
        }

        // validation stops at the first failing check and calls doRegister only when every check
        // passes.
        binding.tvRegister.setOnClickListener {
            validation()
        }

        binding.tvLogin.setOnClickListener {
            // Starts the login screen without finishing this one, so back returns here.
            val intent = Intent(this, ActivityLogin::class.java)
            startActivity(intent)
        }

        binding.txTermsConditions.setOnClickListener {
            // The outer try catches a failure of the fallback launch, for example when no app can
            // view the link, and only prints it.
            try {
                var intent = Intent("android.intent.action.VIEW", Uri.parse("https://app.example/terms-and-conditions"))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // Asks Chrome first. If it is not installed, startActivity throws
                // ActivityNotFoundException, and the catch clears the package so the system picks
                // any app that handles the link.
                intent.setPackage("com.android.chrome")
                try {
                    context.startActivity(intent)
                } catch (ex: ActivityNotFoundException) {
                    intent.setPackage(null)
                    context.startActivity(intent)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Same Chrome-first, then any-app fallback as the terms link, here for the privacy policy
        // page.
        binding.txPrivacyPolicy.setOnClickListener {
            try {
                var intent = Intent("android.intent.action.VIEW", Uri.parse("https://app.example/privacy-policy"))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.setPackage("com.android.chrome")
                try {
                    context.startActivity(intent)
                } catch (ex: ActivityNotFoundException) {
                    intent.setPackage(null)
                    context.startActivity(intent)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    //for validation
    private fun validation() {
        // Checks run top to bottom and only the first failure shows an alert, so a form with both
        // names empty reports only the missing first name.
        if (binding.etFirstName.text!!.isEmpty()) {
            Utility.showAlertCustom(this@ActivityRegister, resources.getString(R.string.error_enter_first_name))
        } else if (binding.etLastName.text!!.isEmpty()) {
            Utility.showAlertCustom(this@ActivityRegister, resources.getString(R.string.error_enter_last_name))
        } else if (binding.etEmail.text!!.isEmpty()) {
            Utility.showAlertCustom(this@ActivityRegister, resources.getString(R.string.error_enter_email))
        } else if (!Utility.isValidEmail(binding.etEmail.text.toString())) {
            Utility.showAlertCustom(this@ActivityRegister, resources.getString(R.string.error_enter_valid_email))
        } else if (binding.etMobileNumber.text!!.isEmpty()) {
            Utility.showAlertCustom(this@ActivityRegister, resources.getString(R.string.error_enter_mobile_no))
        } else if (binding.etMobileNumber.length() != 10) {
            Utility.showAlertCustom(this@ActivityRegister, resources.getString(R.string.text_enter_valid_mobile_number))
        } else if (binding.etPassword.text!!.isEmpty()) {
            Utility.showAlertCustom(this@ActivityRegister, resources.getString(R.string.error_enter_password))
        } else if (binding.etConfirmPassword.text!!.isEmpty()) {
            Utility.showAlertCustom(this@ActivityRegister, resources.getString(R.string.error_enter_password))
        } else if (binding.etPassword.text.toString() != binding.etConfirmPassword.text.toString()) {
            Utility.showAlertCustom(this@ActivityRegister, resources.getString(R.string.text_password_and_confirm_password_not_same))
        } else if (binding.etOrganisationName.text!!.isEmpty()) {
            Utility.showAlertCustom(this@ActivityRegister, resources.getString(R.string.error_enter_organisation))
        } else if (binding.spinnerCountry.selectedItemPosition <= 0) {
            Utility.showAlertCustom(this@ActivityRegister, resources.getString(R.string.error_select_country))
        } else if (binding.spinnerCustomerType.selectedItemPosition <= 0) {
            Utility.showAlertCustom(this@ActivityRegister, resources.getString(R.string.error_select_customer_type))
        } else if (isOtherText && binding.etOtherText.text!!.isEmpty()) {
            Utility.showAlertCustom(this@ActivityRegister, resources.getString(R.string.error_enter_other_text))
        } else if (!binding.cbTermsOfUse.isChecked) {
            Utility.showAlertCustom(this@ActivityRegister, resources.getString(R.string.errr_select_terms_condition))
        } else {
            doRegister()
        }
    }

    // method for call register api
    private fun doRegister() {
        // When offline, only a toast is shown and no request is built.
        if (NetConnectivity.isOnline(this)) {
            dialogLoader.showProgressDialog()
            val retroFitService = RetrofitClient.getRetroAuthInstance("")
                .create(RetrofitService::class.java)

            // All values are read from the form at send time. The customer type goes as its label
            // text, the country as its numeric id, and the other text is sent even when its field
            // is hidden.
            val reqObj = JsonObject()
            reqObj.addProperty("first_name", binding.etFirstName.text.toString())
            reqObj.addProperty("last_name", binding.etLastName.text.toString())
            reqObj.addProperty("email", binding.etEmail.text.toString())
            reqObj.addProperty("mobile_no", binding.etMobileNumber.text.toString())
            reqObj.addProperty("country", selectedCountryId)
            reqObj.addProperty("customer_type", selectedCustomerType)
            reqObj.addProperty("organisation_name", binding.etOrganisationName.text.toString())
            reqObj.addProperty("customer_type_other_text", binding.etOtherText.text.toString())
            reqObj.addProperty("password", binding.etPassword.text.toString())
            reqObj.addProperty("password_confirmation", binding.etConfirmPassword.text.toString())
            reqObj.addProperty("device_type", "android")
            // Sends whatever token sessionManager holds at this moment, which depends on whether
            // the delayed Firebase request has already finished successfully.
            reqObj.addProperty("device_token", sessionManager.firebaseToken)

            val call = retroFitService.doRegister(reqObj)
            // Retrofit delivers these callbacks on the main thread on Android, so they can touch
            // views and start activities directly.
            call.enqueue(object : Callback<JsonObject?> {
                override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {
                    dialogLoader.hideProgressDialog()
                    // Any non-null body counts as success. The body is stored as the login
                    // response before doLogin replaces it with the login result.
                    if (response.body() != null) {
                        sessionManager.loginResp = Gson().toJson(response.body())
                        // This logs in straight away with the same email and password fields that
                        // were just registered. Its loader stays up, so this callback ends here.
                        doLogin()
                        return
                    } else {
                        try {
                            // The error body is read once into a string and parsed only if
                            // errorBody is non-null. Malformed JSON or a field of the wrong type
                            // lands in the catch, which shows a generic toast.
                            val responseBodys = response.errorBody()?.string()
                            val jsonAdapters: TypeAdapter<JsonObject> = Gson().getAdapter(
                                JsonObject::class.java
                            )
                            if (response.errorBody() != null) {
                                val content = jsonAdapters.fromJson(responseBodys)
                                // An is_logout value of 1 wipes the session and restarts at the
                                // login screen in a fresh task. The return skips the hide call at
                                // the end of this callback.
                                if (content.has("is_logout") && content["is_logout"].asInt == 1) {
                                    //logout code here
                                    sessionManager.clearData()
                                    val i = Intent(context, ActivityLogin::class.java)
                                    i.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                    context.startActivity(i)
                                    return
                                } else {
                                    // Other errors show the server's responseMessage if it is
                                    // present; without it, nothing is shown.
                                    if (content.has("responseMessage")) {
                                        Utility.showAlertCustom(context, content["responseMessage"].asString)
                                    }
                                }
                            }
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                            Utility.showToast(context, getString(R.string.error_something_went_wrong))
                        }
                    }
                    dialogLoader.hideProgressDialog()
                }

                // Reached on a network failure or an unreadable response. It hides the loader and
                // shows a generic toast, with no retry.
                override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                    dialogLoader.hideProgressDialog()
                    Utility.showToast(context, getString(R.string.error_something_went_wrong))
                }
            })
        } else {
            Utility.showToast(this, getString(R.string.no_network_connected))
        }
    }

    // method for call login api
    private fun doLogin() {
        // Called only after a successful registration. It reuses the email and password fields, so
        // it logs in with exactly what was just registered.
        if (NetConnectivity.isOnline(this)) {
            dialogLoader.showProgressDialog()
            val retroFitService = RetrofitClient.getRetroAuthInstance("").create(RetrofitService::class.java)

            val reqObj = JsonObject()
            reqObj.addProperty("email", binding.etEmail.text.toString())
            reqObj.addProperty("password", binding.etPassword.text.toString())
            reqObj.addProperty("device_type", "android")
            reqObj.addProperty("device_token", sessionManager.firebaseToken)

            val call = retroFitService.doLogin(reqObj)
            call.enqueue(object : Callback<JsonObject> {
                override fun onResponse(call: Call<JsonObject>,
                                        response: Response<JsonObject>) {
                    dialogLoader.hideProgressDialog()
                    if (response.body() != null) {
                        // Overwrites the stored registration response with the login response,
                        // then parses that JSON back into UserRESP to read the access token.
                        sessionManager.loginResp = Gson().toJson(response.body())
                        var model = Gson().fromJson(
                            sessionManager.loginResp,
                            UserRESP::class.java
                        )
                        // The token is saved only when it is non-null, and the home screen opens
                        // either way.
                        if (model.data!!.accessToken != null) {
                            sessionManager.accessToken = model.data!!.accessToken
                        }

                        val intent = Intent(context, HomeScreen::class.java)
                        // NEW_TASK together with CLEAR_TASK removes this screen and any screens
                        // beneath it, so back does not return to registration.
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        startActivity(intent)
                    } else {
                        try {
                            val responseBodys = response.errorBody()?.string()
                            val jsonAdapters: TypeAdapter<JsonObject> = Gson().getAdapter(JsonObject::class.java)
                            if (response.errorBody() != null) {
                                val content = jsonAdapters.fromJson(responseBodys)
                                // Same error handling as doRegister: is_logout 1 clears the
                                // session and reopens login; otherwise responseMessage is shown.
                                if (content.has("is_logout") && content["is_logout"].asInt == 1) {
                                    //logout code here
                                    sessionManager.clearData()
                                    val i = Intent(context, ActivityLogin::class.java)
                                    i.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                    context.startActivity(i)
                                    return
                                } else {
                                    if (content.has("responseMessage")) {
                                        Utility.showAlertCustom(context, content["responseMessage"].asString)
                                    }
                                }
                            }
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                            Utility.showToast(context, getString(R.string.error_something_went_wrong))
                        }
                    }
                    dialogLoader.hideProgressDialog()
                }

                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    dialogLoader.hideProgressDialog()
                    Utility.showToast(context, getString(R.string.error_something_went_wrong))
                }
            })
        } else {
            Utility.showToast(this, getString(R.string.no_network_connected))
        }
    }

    /**
     * Labels for the customer type spinner. Index 0 is the placeholder, followed by the server
     * values in order; the last value turns on the extra text field.
     */
    var customerType = arrayListOf<String>()
    /**
     * Label text of the current pick, including the placeholder when position 0 is selected. It is
     * sent unchanged as customer_type.
     */
    var selectedCustomerType: String = ""

    // method for call get customer type list from api
    private fun getCustomerType() {
        // No loader is shown for this request, while getCountryList, started at the same time,
        // shows one.
        if (NetConnectivity.isOnline(this)) {
            val retroFitService = RetrofitClient.getRetroAuthInstance("").create(RetrofitService::class.java)
            val call = retroFitService.getCustomerType()
            call.enqueue(object : Callback<JsonObject?> {
                override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {
                    if (response.body() != null) {
                        // The Gson body is turned back into a string and reparsed with org.json.
                        // The list is built only when Utility.contains(respObjMain, "data")
                        // returns true; otherwise the spinner never gets an adapter.
                        val respObj = response.body().toString()
                        Log.e("respObj", respObj)
                        val respObjMain = JSONObject(respObj)
                        if (Utility.contains(respObjMain, "data")) {
                            val customerTypeArray = respObjMain.getJSONArray("data")
                            // Puts the placeholder at index 0 ahead of the server entries. With
                            // three entries A, B and C, the list becomes placeholder, A, B, C.
                            customerType.add(0, "Customer Type")

                            for (i in 0 until customerTypeArray.length()) {
                                // Each array element is added through toString, so a string
                                // element is added as its plain text.
                                customerType.add(customerTypeArray[i].toString())
                            }
                            setCustomerTypeSpinner()
                        }
                    } else {
                        try {
                            val responseBodys = response.errorBody()?.string()
                            val jsonAdapters: TypeAdapter<JsonObject> = Gson().getAdapter(
                                    JsonObject::class.java)
                            if (response.errorBody() != null) {
                                val content = jsonAdapters.fromJson(responseBodys)
                                // An is_logout value of 1 clears the session and reopens login in
                                // a fresh task; nothing else in this callback runs afterwards.
                                if (content.has("is_logout") && content["is_logout"].asInt == 1) {
                                    //logout code here
                                    sessionManager.clearData()
                                    val i = Intent(context, ActivityLogin::class.java)
                                    i.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                    context.startActivity(i)
                                } else {
                                    if (content.has("responseMessage")) {
                                        Utility.showAlertCustom(context, content["responseMessage"].asString)
                                    }
                                }
                            }
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                            Utility.showToast(context, getString(R.string.error_something_went_wrong))
                        }
                    }
                }

                // A failure shows a toast and leaves the spinner without an adapter, so validation
                // finds no valid selection.
                override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                    Utility.showToast(context, getString(R.string.error_something_went_wrong))
                }
            })
        } else {
            Utility.showToast(this, getString(R.string.no_network_connected))
        }
    }

    //for set data to customer type spinner
    private fun setCustomerTypeSpinner() {
        // The adapter wraps customerType itself, so the spinner shows the list as it stands when
        // this runs.
        val dataAdapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, customerType)
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.spinnerCustomerType.adapter = dataAdapter
        // Each selection rewrites the text field, selectedCustomerType and the visibility of the
        // extra field, so these three always match the current pick.
        binding.spinnerCustomerType.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                binding.etCustomerType.setText(customerType.get(position))
                selectedCustomerType = customerType.get(position)
                // The last entry is treated as the other choice. With placeholder, A, B, C the
                // size is 4, so only position 3 (C) shows the extra label and field. Any other
                // pick hides them and clears the flag.
                if (position == (customerType.size - 1)) {
                    isOtherText = true
                    binding.txOtherLabel.visibility = View.VISIBLE
                    binding.etOtherText.visibility = View.VISIBLE
                } else {
                    isOtherText = false
                    binding.txOtherLabel.visibility = View.GONE
                    binding.etOtherText.visibility = View.GONE
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
    }

    // for get country from api
    var countryList = arrayListOf<CountryModal>()
    /**
     * Spinner labels: index 0 is the Country placeholder, followed by each CountryModal name in
     * countryList order.
     */
    var countryListLable = arrayListOf<String>()

    private fun getCountryList() {
        if (NetConnectivity.isOnline(this)) {
            // The loader shown here is hidden in both callbacks of this request and is not tied to
            // the customer type request.
            dialogLoader.showProgressDialog()
            val retroFitService = RetrofitClient.getRetroAuthInstance("").create(RetrofitService::class.java)
            val call = retroFitService.getCountry()
            call.enqueue(object : Callback<JsonObject?> {
                override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {
                    dialogLoader.hideProgressDialog()
                    if (response.body() != null) {
                        val respObj = response.body().toString()
                        Log.e("respObj", respObj)
                        val respObjMain = JSONObject(respObj)
                        if (Utility.contains(respObjMain, "data")) {
                            val countryArray = respObjMain.getJSONArray("data")
                            val listType = object : TypeToken<List<CountryModal?>?>() {}.type
                            // Gson maps the data array straight into CountryModal objects through
                            // the list TypeToken. countryList is replaced as a whole, while the
                            // labels are appended to the existing list.
                            countryList = Gson().fromJson(countryArray.toString(), listType)
                            countryListLable.add(0, "Country")
                            for (i in countryList.indices) {
                                // Calling toString on the name turns a null name into the text
                                // null instead of throwing.
                                countryListLable.add(countryList[i].name.toString())
                            }
                            setCountrySpinner()
                        }
                    } else {
                        try {
                            val responseBodys = response.errorBody()?.string()
                            val jsonAdapters: TypeAdapter<JsonObject> = Gson().getAdapter(
                                    JsonObject::class.java)
                            if (response.errorBody() != null) {
                                val content = jsonAdapters.fromJson(responseBodys)
                                if (content.has("is_logout") && content["is_logout"].asInt == 1) {
                                    //logout code here
                                    sessionManager.clearData()
                                    val i = Intent(context, ActivityLogin::class.java)
                                    i.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                    context.startActivity(i)
                                } else {
                                    if (content.has("responseMessage")) {
                                        Utility.showAlertCustom(context, content["responseMessage"].asString)
                                    }
                                }
                            }
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                            Utility.showToast(context, getString(R.string.error_something_went_wrong))
                        }
                    }
                }

                override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                    dialogLoader.hideProgressDialog()
                    Utility.showToast(context, getString(R.string.error_something_went_wrong))
                }
            })
        } else {
            Utility.showToast(this, getString(R.string.no_network_connected))
        }
    }

    // for set data to country spinner
    private fun setCountrySpinner() {
        // The adapter reads countryListLable, which has to stay aligned with countryList, offset
        // by one.
        val dataAdapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, countryListLable)
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.spinnerCountry.adapter = dataAdapter
        binding.spinnerCountry.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                binding.etCountryName.setText(countryListLable.get(position))
                // label 0 is the "Country" placeholder, so labels are shifted by one against countryList
                if (position > 0) {
                    // For example, position 3 picks countryList[2], and its id is asserted
                    // non-null. Picking the placeholder leaves selectedCountryId unchanged.
                    selectedCountryId = countryList.get(position - 1).id!!
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
    }

}
