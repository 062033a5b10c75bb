package com.lanmelio.Model

import com.google.gson.annotations.SerializedName

/**
 * The login reply, as SessionManager keeps it: "data" holds the signed-in user and the access
 * token.
 */
class UserRESP {
    var data: Data? = null

    class Data {
        @SerializedName("access_token")
        var accessToken: String? = null

        @SerializedName("mobile_no")
        var mobileNo: String? = null
    }
}
