package com.lanmelio.Model

import com.google.gson.annotations.SerializedName

/** The contact-details reply: the welcome text and the terminal locations. */
class ContactListRESP {
    var status: Int? = null
    var data: Data = Data()

    class Data {
        @SerializedName("welcome_text")
        var welcomeText: String? = null
        var locations: ArrayList<Location> = ArrayList()
    }

    class Location(var name: String?, var address: String?, var phone: String?)
}
