/*
 * Base activity that sets context to itself and creates a DialogLoader in onCreate. Subclasses may
 * use both only after calling super.onCreate.
 */
package com.lanmelio.activity

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.lanmelio.Extras.DialogLoader

open class BaseActivity : AppCompatActivity() {

    lateinit var context: Context
    open lateinit var dialogLoader: DialogLoader


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context = this
        dialogLoader = DialogLoader(context)

    }
}
