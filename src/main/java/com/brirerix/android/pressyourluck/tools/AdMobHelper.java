/*
 * Builds a banner ad view with the app's ad unit id and starts loading an ad before returning it
 * for the caller to place.
 */
package com.brirerix.android.pressyourluck.tools;

import android.content.Context;
import android.view.View;

import com.brirerix.android.pressyourluck.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdMobHelper {

  public static View createAdMob(Context context) {
    AdView adView = new AdView(context);
    adView.setAdSize(AdSize.BANNER);
    adView.setAdUnitId(context.getString(R.string.ad_unit_id));
    // The ad request starts right away, so the caller only has to add the returned view to a
    // layout.
    adView.loadAd(new AdRequest.Builder().build());
    return adView;
  }
}
