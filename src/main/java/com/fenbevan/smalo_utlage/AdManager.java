/*
 * Keeps shared static ad state for three ad networks and decides, on each continue tap, whether an
 * interstitial plays before the caller's next step runs. showInterstitial alternates on
 * showCounter. At 0 it runs the callback at once and counts up. At 1 it resets the counter and
 * tries IronSource, then MAX, then Unity, and runs the callback when that ad closes or fails. The
 * load methods must have run first, because the MAX branch calls maxInterstitial.isReady() with no
 * null check. decode turns Base64 text into a UTF-8 string for the screens.
 */
package com.fenbevan.smalo_utlage;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.unity3d.mediation.IInterstitialAdLoadListener;
import com.unity3d.mediation.IInterstitialAdShowListener;
import com.unity3d.mediation.InterstitialAd;
import com.unity3d.mediation.RewardedAd;
import com.unity3d.mediation.errors.LoadError;
import com.unity3d.mediation.errors.ShowError;

import java.nio.charset.StandardCharsets;

/**
 * 统一广告管理工具类
 * 核心功能：
 * 1. 多广告平台（MAX/Unity/IronSource）广告加载与展示
 * 2. Base64编码字符串解码
 * 3. 广告展示频率控制（每两次展示一次广告）
 */
public class AdManager {
    // 广告加载标记：MAX插页广告是否已加载完成
    public static boolean maxInterstitialLoaded;
    // 广告展示计数器：用于控制每两次展示一次插页广告
    public static int showCounter;
    // MAX SDK插页广告实例
    public static MaxInterstitialAd maxInterstitial;
    // MAX SDK激励广告实例
    public static MaxRewardedAd maxRewarded;
    // Unity SDK激励广告实例
    public static RewardedAd unityRewarded;
    // Unity SDK插页广告实例
    public static InterstitialAd unityInterstitial;

    /**
     * 初始化并加载MAX插页广告
     * 核心逻辑：配置广告监听并预加载广告
     * @param activity 执行广告加载的Activity
     */
    public static void loadMaxInterstitial(Activity activity) {
        // 广告加载状态监听
        maxInterstitial = new MaxInterstitialAd(sloThatBaseibd.interstitialAdUnitId, activity);
        // The listener keeps maxInterstitialLoaded in step with the load result. On failure it
        // clears the flag and asks for another load straight away, so loading repeats until one
        // succeeds.
        maxInterstitial.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                maxInterstitialLoaded = false;
                maxInterstitial.loadAd();
            }

            @Override
            public void onAdLoaded(MaxAd ad) {
                // showInterstitial reads this flag together with isReady() to decide whether the
                // MAX branch is taken.
                maxInterstitialLoaded = true;
            }

            // 以下为空实现的生命周期回调，仅保留必要状态处理
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {}
            // These stay empty because showInterstitial swaps in its own listener when it shows
            // the ad, and that listener handles hide and load-failure events.
            public void onAdDisplayed(MaxAd ad) {}
            public void onAdClicked(MaxAd ad) {}
            public void onAdHidden(MaxAd ad) {}
            public void onAdExpanded(MaxAd ad) {}
            public void onAdCollapsed(MaxAd ad) {}
        });
        // 开始加载广告
        maxInterstitial.loadAd();
    }

    /**
     * 初始化MAX激励广告并开始加载
     * @param context 传入的Context（需转换为Activity）
     */
    public static void loadMaxRewarded(Context context) {
        // The cast means context must be an Activity; any other Context throws ClassCastException.
        // No listener is set here, so the caller attaches one such as RewardedAdRetryListener.
        maxRewarded = MaxRewardedAd.getInstance(sloThatBaseibd.rewardedAdUnitId, (Activity) context);
        maxRewarded.loadAd();
    }

    /**
     * Each call creates a new Unity interstitial for the "video" placement and starts loading it.
     * The load callbacks are empty, so no loaded flag is kept, and showInterstitial only checks
     * that the instance is non-null.
     */
    public static void loadUnityInterstitial(Activity activity) {
        unityInterstitial = new InterstitialAd(activity, "video");
        unityInterstitial.load(new IInterstitialAdLoadListener() {
            public void onInterstitialLoaded(InterstitialAd ad) {
            }

            public void onInterstitialFailedLoad(InterstitialAd ad, LoadError error, String message) {
            }
        });
    }

    /**
     * Example: the first call sees showCounter 0, runs the callback and sets it to 1. The second
     * call sees 1, resets it to 0 and tries an ad. The third behaves like the first. The counter
     * is static, so this alternation spans every screen that calls here. context must be an
     * Activity for the reload casts.
     */
    public static void showInterstitial(final Context context, final Callback callback) {
        // 每两次展示一次插页广告（showCounter==1时触发）
        if (showCounter == 1) {
            // 重置计数器
            showCounter = 0;
            // 广告流程（IronSource插页→MAX插页→Unity插页）
            if (IronSource.isInterstitialReady()) { // 优先展示ironSource插页广告
                // The listener is registered after the show call. Closing and show failure both
                // run the callback and request the next IronSource interstitial, so the flow goes
                // on either way.
                IronSource.showInterstitial("DefaultInterstitial");
                IronSource.setInterstitialListener(new InterstitialListener() {
                    public void onInterstitialAdReady() {
                    }

                    public void onInterstitialAdLoadFailed(IronSourceError error) {
                    }

                    public void onInterstitialAdOpened() {
                    }

                    public void onInterstitialAdClosed() {
                        callback.run();
                        IronSource.loadInterstitial();
                    }

                    public void onInterstitialAdShowSucceeded() {
                    }

                    public void onInterstitialAdShowFailed(IronSourceError error) {
                        callback.run();
                        IronSource.loadInterstitial();
                    }

                    public void onInterstitialAdClicked() {
                    }
                });
            } else {
                 // 尝试展示MAX插页广告
                if (!maxInterstitial.isReady() && !maxInterstitialLoaded) {
                    // 降级处理：MAX无可用广告时尝试Unity插页
                    if (unityInterstitial != null) {
                        // Unity is shown without a readiness check. On close or show failure,
                        // loadUnityInterstitial first replaces the instance with a fresh loading
                        // one, and then the callback runs.
                        unityInterstitial.show(new IInterstitialAdShowListener() {
                            public void onInterstitialShowed(InterstitialAd ad) {
                            }

                            public void onInterstitialClicked(InterstitialAd ad) {
                            }

                            public void onInterstitialClosed(InterstitialAd ad) {
                                AdManager.loadUnityInterstitial((Activity) context);
                                callback.run();
                            }

                            public void onInterstitialFailedShow(InterstitialAd ad, ShowError error, String message) {
                                AdManager.loadUnityInterstitial((Activity) context);
                                callback.run();
                            }
                        });
                    } else {
                         // 所有广告平台均无可用广告，执行后续逻辑
                        callback.run();
                        // Nothing was shown, so the callback runs at once, and MAX and IronSource
                        // loads restart for the next due attempt.
                        loadMaxInterstitial((Activity) context);
                        IronSource.loadInterstitial();
                    }
                } else {
                     // 展示MAX插页广告
                    maxInterstitial.showAd();
                    // This replaces the load-tracking listener set in loadMaxInterstitial. A hide
                    // or load failure calls loadMaxInterstitial, which builds a new instance with
                    // that listener again.
                    maxInterstitial.setListener(new MaxAdViewAdListener() {
                        public void onAdLoaded(MaxAd ad) {
                        }

                        public void onAdLoadFailed(String adUnitId, MaxError error) {
                            callback.run();
                            AdManager.loadMaxInterstitial((Activity) context);
                        }

                        public void onAdDisplayed(MaxAd ad) {
                        }

                        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                        }

                        public void onAdHidden(MaxAd ad) {
                            // The flag is cleared so the next due attempt depends on the freshly
                            // created instance finishing its load.
                            maxInterstitialLoaded = false;
                            AdManager.loadMaxInterstitial((Activity) context);
                            AdManager.loadMaxInterstitial((Activity) context);
                            callback.run();
                        }

                        public void onAdClicked(MaxAd ad) {
                        }

                        public void onAdExpanded(MaxAd ad) {
                        }

                        public void onAdCollapsed(MaxAd ad) {
                        }
                    });
                }

            }
        } else {
            // 未达到展示次数，直接执行回调并增加计数
            callback.run();
            // The counter is only ever 0 or 1 here, because the branch above resets it to 0
            // whenever it reaches 1.
            ++showCounter;
        }
    }

    /**
     * Base64解码工具方法
     * @param encoded Base64编码的字符串
     * @return 解码后的原始字符串
     */
    public static String decode(String encoded) {
        // Flag 0 is Base64.DEFAULT. Malformed input makes Base64.decode throw
        // IllegalArgumentException.
        byte[] bytes = Base64.decode(encoded, 0);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * 广告完成回调接口
     * 作用：统一处理广告展示完成后的逻辑（如跳转页面）
     */
    public interface Callback {
        /**
         * 广告关闭/展示失败后执行的回调
         */
        void run();
    }
}
