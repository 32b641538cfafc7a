// Stand-in for the AppLovin MAX ad service, not its SDK: an ad network that fills every request; nothing is drawn.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdViewAdListener;

public class MaxInterstitialAd extends MaxFullscreenAd<MaxAdViewAdListener> {
    /**
     * Both arguments are ignored, unlike in MAX.
     */
    public MaxInterstitialAd(String adUnitId, Activity activity) {
    }
}
