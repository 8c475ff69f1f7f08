package com.bradebex.zombieapocalypse;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network, as Android's ConnectivityManager reports it.
 */
public class NetCheck {
    private final Context context;

    public NetCheck(Context context) {
        this.context = context;
    }

    public boolean isNetActive() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
