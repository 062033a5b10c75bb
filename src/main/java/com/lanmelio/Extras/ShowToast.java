/*
 * Shows msg as a short toast using the application context, so no Activity is required.
 */
package com.lanmelio.Extras;

import android.widget.Toast;

import com.lanmelio.Application;

public class ShowToast {
    public static void Show(String msg){
        Toast.makeText(Application.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }
}
