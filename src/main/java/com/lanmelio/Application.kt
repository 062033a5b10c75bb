package com.lanmelio

import android.content.Context

/**
 * The manifest's application class. It keeps the running instance for the helpers that have no
 * context of their own, and small strings that one screen stores for a later one.
 */
class Application : android.app.Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        private const val PREF_NAME = "AppData"
        private lateinit var instance: Application

        @JvmStatic
        fun getInstance(): Application = instance

        fun setString(context: Context, key: String, value: String) {
            context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply()
        }

        fun getString(context: Context, key: String): String =
            context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(key, "")!!
    }
}
