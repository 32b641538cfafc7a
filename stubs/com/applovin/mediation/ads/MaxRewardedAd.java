// Stand-in for the AppLovin MAX ad service, not its SDK: an ad network that fills every request; nothing is drawn.
// One instance per ad unit; showing it rewards the user before the ad is hidden.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd extends MaxFullscreenAd<MaxRewardedAdListener> {
    private static final Map<String, MaxRewardedAd> instances = new HashMap<>();

    /**
     * The activity argument is ignored, unlike in MAX's getInstance.
     */
    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        return instances.computeIfAbsent(adUnitId, unit -> new MaxRewardedAd());
    }

    @Override
    void displayed(MaxRewardedAdListener listener) {
        listener.onUserRewarded(ad, new MaxReward());
    }
}
