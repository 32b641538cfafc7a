// Stand-in for the AppLovin MAX ad service, not its SDK: an ad network that fills every request; nothing is drawn.
package com.applovin.mediation;

public interface MaxAdViewAdListener extends MaxAdListener {
    void onAdExpanded(MaxAd ad);

    void onAdCollapsed(MaxAd ad);
}
