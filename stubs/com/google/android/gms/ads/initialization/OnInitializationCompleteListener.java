// Stand-in for the Google Mobile Ads SDK (see README): only what AdmobManager calls.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
