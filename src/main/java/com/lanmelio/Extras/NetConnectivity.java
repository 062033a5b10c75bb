/*
 * Reports whether the device has an active network that is connected or still connecting.
 */
package com.lanmelio.Extras;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lanmelio.Application;

public class NetConnectivity {

    public static boolean isOnline(Context context) {
        // The context argument is never read; the system service comes from the Application
        // singleton.
        ConnectivityManager cm = (ConnectivityManager) Application.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return (netInfo != null && netInfo.isConnectedOrConnecting());
    }

}
