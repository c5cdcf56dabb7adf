/*
 * Stand-in for the Google Mobile Ads banner: the ad service is not rebuilt here, so it shows no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * Loads nothing, unlike the real banner, which requests an ad
     */
    public void loadAd(AdRequest adRequest) {
    }
}
