// Stand-in for the Google Mobile Ads SDK (see README): only what AdmobManager calls.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(int code, String message) {
        super(code, message);
    }

    /** The error a load of this ad unit ends in: null when the id has the form ca-app-pub-<digits>/<digits>. */
    public static LoadAdError forAdUnit(String adUnitId) {
        // The real SDK has no forAdUnit; there the ad server judges the id.
        if (adUnitId != null && adUnitId.matches("ca-app-pub-\\d+/\\d+")) {
            return null;
        }
        return new LoadAdError(1, "Invalid ad unit id: " + adUnitId);
    }
}
