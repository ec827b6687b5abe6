/*
 * Stand-in for the StartApp ad SDK's interstitial (the ad service is not rebuilt here):
 * showAd() shows no ad.
 */
package com.startapp.sdk.adsbase;

import android.content.Context;

public class StartAppAd {

    public StartAppAd(Context context) {
    }

    public void showAd() {
    }
}
