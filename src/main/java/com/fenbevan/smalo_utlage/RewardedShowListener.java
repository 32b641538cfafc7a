/*
 * Unity rewarded show listener. When the ad closes or fails to show, it replaces
 * AdManager.unityRewarded with a new "rewardedVideo" instance, starts that instance loading and
 * then runs the callback. The reward event is empty, so the callback runs whether or not a reward
 * was granted.
 */
package com.fenbevan.smalo_utlage;

import android.app.Activity;
import android.content.Context;

import com.unity3d.mediation.IReward;
import com.unity3d.mediation.IRewardedAdShowListener;
import com.unity3d.mediation.RewardedAd;
import com.unity3d.mediation.errors.ShowError;

/**
 * Unity激励广告显示回调监听
 * 核心逻辑：广告关闭/失败后重新加载激励广告
 */
public class RewardedShowListener implements IRewardedAdShowListener {
    public final Context context;
    public final AdManager.Callback callback;

    public RewardedShowListener(Context context, AdManager.Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void onUserRewarded(RewardedAd ad, IReward reward) {
    }

    public void onRewardedShowed(RewardedAd ad) {
    }

    public void onRewardedClicked(RewardedAd ad) {
    }

    /**
     * A new instance is built instead of reusing the shown one. The cast requires context to be an
     * Activity.
     */
    public void onRewardedClosed(RewardedAd ad) {
        // 重新创建激励广告实例并加载
        AdManager.unityRewarded = new RewardedAd((Activity) this.context, "rewardedVideo");
        AdManager.unityRewarded.load(new RewardedLoadListener());
        this.callback.run();
    }

    /**
     * A show failure gets the same handling as a close, so the caller's flow never waits on an ad
     * that will not appear.
     */
    public void onRewardedFailedShow(RewardedAd ad, ShowError error, String message) {
        // 重新创建激励广告实例并加载
        AdManager.unityRewarded = new RewardedAd((Activity) this.context, "rewardedVideo");
        AdManager.unityRewarded.load(new RewardedLoadListener());
        this.callback.run();
    }
}
