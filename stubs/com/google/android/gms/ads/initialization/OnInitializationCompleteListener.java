// Stand-in for the AdMob SDK (an ad service, not rebuilt here): it shows no ad.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
