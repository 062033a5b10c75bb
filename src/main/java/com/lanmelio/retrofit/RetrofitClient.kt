package com.lanmelio.retrofit

import com.lanmelio.Extras.Keys
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the portal API clients for RetrofitService. A non-empty token is sent as a Bearer
 * Authorization header with every call.
 */
object RetrofitClient {

    fun getRetroAuthInstance(token: String): Retrofit = build(Keys.BaseUrl, token)

    fun getRetroAuthInstanceNew(token: String): Retrofit = build(Keys.NewBaseUrl, token)

    private fun build(baseUrl: String, token: String): Retrofit {
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            val request = chain.request().newBuilder()
            if (token.isNotEmpty()) request.header(Keys.Authorization, "Bearer $token")
            chain.proceed(request.build())
        }.build()
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }
}
