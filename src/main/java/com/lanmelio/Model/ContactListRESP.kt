package com.lanmelio.Model

import android.os.Parcel
import android.os.Parcelable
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

    class Location(var name: String?, var address: String?, var phone: String?) : Parcelable {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
            parcel.writeString(address)
            parcel.writeString(phone)
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Location> {
                override fun createFromParcel(parcel: Parcel) =
                    Location(parcel.readString(), parcel.readString(), parcel.readString())

                override fun newArray(size: Int) = arrayOfNulls<Location>(size)
            }
        }
    }
}
