/*
 * IronSource rewarded video listener that runs the callback and requests the next rewarded video
 * when the ad closes or fails to show. Every other event, the reward included, is ignored.
 */
package com.fenbevan.smalo_utlage;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

/**
 * ironSource激励视频回调监听器
 */
public class RewardedVideoCallbackListener implements RewardedVideoListener {
    public final AdManager.Callback callback;

    public RewardedVideoCallbackListener(AdManager.Callback callback) {
        this.callback = callback;
    }

    public void onRewardedVideoAdOpened() {
    }

    public void onRewardedVideoAdClosed() {
        callback.run();
        // The next load is requested only after the callback has started the caller's next step.
        IronSource.loadRewardedVideo();
    }

    public void onRewardedVideoAvailabilityChanged(boolean available) {
    }

    public void onRewardedVideoAdStarted() {
    }

    public void onRewardedVideoAdEnded() {
    }

    public void onRewardedVideoAdRewarded(Placement placement) {
    }

    /**
     * A show failure is treated like a close, so the flow does not stall waiting for a close event
     * that will never come.
     */
    public void onRewardedVideoAdShowFailed(IronSourceError error) {
        callback.run();
        IronSource.loadRewardedVideo();
    }

    public void onRewardedVideoAdClicked(Placement placement) {
    }
}
