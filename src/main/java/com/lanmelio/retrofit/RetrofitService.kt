/*
 * Declares the backend endpoints for Retrofit; each method returns an unexecuted Call<JsonObject>
 * that the caller must execute or enqueue. POST methods send a JsonObject as the request body, and
 * paths are resolved against the Retrofit instance's base URL.
 */
package com.lanmelio.retrofit

import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface RetrofitService {

    @POST("login")
    fun doLogin(@Body request: JsonObject): Call<JsonObject>

    @POST("register")
    fun doRegister(@Body request: JsonObject): Call<JsonObject>

    @POST("password/email")
    fun doForgotPassword(@Body request: JsonObject): Call<JsonObject>

    @GET("get-country")
    fun getCountry(): Call<JsonObject>

    @GET("get-customer-type")
    fun getCustomerType(): Call<JsonObject>

    @POST("password/reset")
    fun doForgotOtpVerify(@Body request: JsonObject): Call<JsonObject>

    @POST("password/update")
    fun doResetPassword(@Body request: JsonObject): Call<JsonObject>

    @POST("add-feedback")
    fun doAddFeedback(@Body request: JsonObject): Call<JsonObject>

    @POST("save-search-tracking-deatil")
    fun doSearchTrackDetail(@Body request: JsonObject): Call<JsonObject>

    /**
     * Logout is a GET that sends the token as a query parameter instead of in a body.
     */
    @GET("logout")
    fun doLogout(@Query("token") token: String): Call<JsonObject>
}
