/*
 * Empty Unity rewarded load listener. It is passed where a listener is required, and neither
 * success nor failure changes any state or retries.
 */
package com.fenbevan.smalo_utlage;

import com.unity3d.mediation.IRewardedAdLoadListener;
import com.unity3d.mediation.RewardedAd;
import com.unity3d.mediation.errors.LoadError;

/**
 * Unity激励广告加载监听回调
 */
public class RewardedLoadListener implements IRewardedAdLoadListener {
    public void onRewardedLoaded(RewardedAd ad) {
    }

    public void onRewardedFailedLoad(RewardedAd ad, LoadError error, String message) {
    }
}
