// Stand-in for the AppLovin MAX ad service, not its SDK: an ad network that fills every request; nothing is drawn.
// What an interstitial and a rewarded ad share: a load makes the ad ready; showing it spends it and
// reports displayed, then hidden. Every report is posted to the main looper and goes to the listener
// set when it is delivered.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

public abstract class MaxFullscreenAd<L extends MaxAdListener> {
    final MaxAd ad = new MaxAd();
    private L listener;
    private boolean ready;

    public void setListener(L listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = true;
            if (listener != null) {
                listener.onAdLoaded(ad);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        ready = false;
        // Display and hide come in one posted task, whereas the MAX SDK reports hidden only when
        // the user closes the ad.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdDisplayed(ad);
                displayed(listener);
                listener.onAdHidden(ad);
            }
        });
    }

    /** Reports what follows the display, before the ad is hidden. */
    void displayed(L listener) {
    }
}
