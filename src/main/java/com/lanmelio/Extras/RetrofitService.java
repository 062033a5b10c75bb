/*
 * Declares two Retrofit calls: a GET of address.json parsed into ContactListRESP, and a POST with
 * a Gson JsonObject body to an empty path.
 */
package com.lanmelio.Extras;

import com.lanmelio.Model.ContactListRESP;
import com.google.gson.JsonObject;

import retrofit.Call;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;

public interface RetrofitService {

    @GET("address.json")
    Call<ContactListRESP> getContactDetails();

    @POST("")
    Call<JsonObject> getTrackingDetail(@Body JsonObject bodyParam);

}
