// Stand-in for the Google Mobile Ads SDK (see README): only what AdmobManager calls.
// A banner view of its ad size: a load succeeds or fails at once, by the form of its ad-unit id,
// and a loaded banner shows as a plain grey bar.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/**
 * A plain View here; the real AdView is a ViewGroup.
 */
public class AdView extends View {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Ignores the request and answers at once; a real load waits on the network.
     */
    public void loadAd(AdRequest adRequest) {
        LoadAdError error = LoadAdError.forAdUnit(adUnitId);
        if (error == null) setBackgroundColor(Color.LTGRAY);
        if (adListener == null) return;
        if (error == null) adListener.onAdLoaded();
        else adListener.onAdFailedToLoad(error);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (adSize == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension((int) (adSize.width * density), adSize.getHeightInPixels(getContext()));
    }

    /** A destroyed banner reports nothing more. */
    public void destroy() {
        adListener = null;
    }
}
