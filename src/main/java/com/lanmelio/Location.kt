/*
 * Reads the JSON array stored under "contact_list" and turns each location into a three-line row
 * of name, address and phone. It then lists those rows.
 */
package com.lanmelio

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import com.lanmelio.Model.ContactListRESP

/**
 * The terminal locations that Splash stored under "contact_list": name, address and phone of
 * each.
 */
class Location : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_location)
        val stored = Application.getString(this, "contact_list")
        // With nothing stored the key reads as "", and Gson returns null for that. The elvis falls
        // back to an empty array, so the list shows no rows; HomeTest checks this case.
        val locations = Gson().fromJson(stored, Array<ContactListRESP.Location>::class.java) ?: emptyArray()
        // A null field is printed as the text "null" on its line.
        val rows = locations.map { "${it.name}\n${it.address}\n${it.phone}" }
        findViewById<ListView>(R.id.lv_locations).adapter = ArrayAdapter(this, R.layout.list_item, rows)
    }
}
