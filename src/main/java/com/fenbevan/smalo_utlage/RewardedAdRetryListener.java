/*
 * MAX rewarded listener that keeps a rewarded ad loading. Load failure, hide and display failure
 * each call loadMaxRewarded again. Hide and display failure also run the callback, so the caller's
 * flow continues whether or not the ad was watched. The reward event is empty, so earning a reward
 * is not required.
 */
package com.fenbevan.smalo_utlage;

import android.content.Context;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

/**
 * MAX激励广告重试监听器
 * 作用：广告展示失败/关闭时触发重试加载
 */
public class RewardedAdRetryListener implements MaxRewardedAdListener {
    public final Context context;
    public final AdManager.Callback callback;

    public RewardedAdRetryListener(Context context, AdManager.Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void onUserRewarded(MaxAd ad, MaxReward reward) {
    }

    public void onAdLoaded(MaxAd ad) {
    }

    /**
     * 广告加载失败：重试激励广告加载
     */
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        // Only a reload happens here; no callback runs, because nothing was shown to the user.
        AdManager.loadMaxRewarded(this.context);
    }

    public void onAdDisplayed(MaxAd ad) {
    }

    public void onRewardedVideoStarted(MaxAd ad) {
    }

    public void onRewardedVideoCompleted(MaxAd ad) {
    }

    public void onAdClicked(MaxAd ad) {
    }

    /**
     * The reload is started before the callback, so a new ad is already loading when the next
     * screen opens.
     */
    public void onAdHidden(MaxAd ad) {
        AdManager.loadMaxRewarded(this.context);
        this.callback.run();
    }

    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        AdManager.loadMaxRewarded(this.context);
        this.callback.run();
    }
}
