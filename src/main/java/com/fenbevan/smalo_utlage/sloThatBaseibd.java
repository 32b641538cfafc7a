/*
 * Launch screen that starts the Unity, IronSource, AppCenter and AppLovin SDKs, then opens
 * sloIntoAppibd after a fixed delay and finishes itself. It also holds the static MAX unit IDs
 * that AdManager reads when it builds MAX ads. Unity completion triggers Unity and MAX
 * interstitial loads. IronSource loads are requested right after its init. AppLovin readiness
 * triggers MAX interstitial and rewarded loads. The SDK callbacks and the timer run independently,
 * so the next screen can open before any ad has loaded.
 */
package com.fenbevan.smalo_utlage;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;

import androidx.appcompat.app.AppCompatActivity;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.ironsource.mediationsdk.IronSource;
import com.microsoft.appcenter.AppCenter;
import com.microsoft.appcenter.analytics.Analytics;
import com.microsoft.appcenter.crashes.Crashes;
import com.unity3d.mediation.IInitializationListener;
import com.unity3d.mediation.InitializationConfiguration;
import com.unity3d.mediation.UnityMediation;
import com.unity3d.mediation.errors.SdkInitializationError;

public class sloThatBaseibd extends AppCompatActivity {
    // ========== 广告单元ID（平台配置） ==========
    public static String interstitialAdUnitId = "YOUR_MAX_INTERSTITIAL_AD_UNIT_ID";
    /**
     * AdManager reads these IDs each time it creates a MAX ad, so a changed value applies only to
     * ads created afterwards.
     */
    public static String rewardedAdUnitId = "YOUR_MAX_REWARDED_AD_UNIT_ID";
    /**
     * This is decoded during class initialization, so malformed text would make the class fail to
     * load.
     */
    public static String downloadUrl =
            AdManager.decode("aHR0cHM6Ly9hcmNoaXZlLm9yZy9kb3dubG9hZC9qZUlra2FMemVmaWEyMjExL0xlZ29Nb2QubWNhZGRvbg==");
    private CountDownTimer timer;

    // Activity初始化生命周期方法：配置所有广告SDK、分析/崩溃统计，启动引导流程
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sloactivbaseibd);

        // ========== 初始化Unity广告SDK ==========
        UnityMediation.initialize(
                InitializationConfiguration.builder()
                        .setGameId("YOUR_UNITY_GAME_ID") // 初始化Unity SDK
                        .setInitializationListener(new IInitializationListener() {
                            @Override
                            public void onInitializationComplete() {
                                // These loads run only from the completion callback, so on Unity
                                // init failure no Unity interstitial is created here.
                                AdManager.loadUnityInterstitial(sloThatBaseibd.this);
                                AdManager.loadMaxInterstitial(sloThatBaseibd.this);
                            }

                            @Override
                            public void onInitializationFailed(
                                    SdkInitializationError error,
                                    String message
                            ) {
                            }
                        })
                        .build()
        );

        // ========== 初始化IronSource广告SDK ==========
        IronSource.init(
                sloThatBaseibd.this,
                "YOUR_IRONSOURCE_APP_KEY",
                IronSource.AD_UNIT.INTERSTITIAL,
                IronSource.AD_UNIT.REWARDED_VIDEO
        );
        // Both ad units were named in init above, so loads for each can be requested immediately.
        IronSource.loadInterstitial();
        IronSource.loadRewardedVideo();

        // ========== 初始化AppCenter（分析+崩溃统计） ==========
        AppCenter.start(
                getApplication(),
                "YOUR_APPCENTER_APP_SECRET",
                Analytics.class,
                Crashes.class
        );

        // ========== 初始化AppLovin MAX（MAX广告平台核心） ==========
        AppLovinSdk.getInstance(sloThatBaseibd.this)
                .setMediationProvider("max"); // 设置广告聚合平台为MAX
        // The mediation provider is set on the instance before initializeSdk, so it is in place
        // when initialization runs.
        AppLovinSdk.initializeSdk(
                sloThatBaseibd.this,
                new AppLovinSdk.SdkInitializationListener() {
                    @Override
                    public void onSdkInitialized(AppLovinSdkConfiguration configuration) {
                        // The loads wait for this callback so they start only once the SDK reports
                        // it is initialized.
                        AdManager.loadMaxInterstitial(sloThatBaseibd.this);
                        AdManager.loadMaxRewarded(sloThatBaseibd.this);
                    }
                }
        );

        // Fires once after 2896 ms. The 500 ms ticks do nothing, so this acts only as a delay.
        // onDestroy cancels it, so a screen that is left or recreated opens nothing itself.
        timer = new CountDownTimer(2896L, 500L) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // 启动下一页（sloIntoAppibd类）
                Intent intent = new Intent(sloThatBaseibd.this, sloIntoAppibd.class);
                startActivity(intent);
                // Finishing removes the launch screen from the back stack, so back from the next
                // screen does not return here.
                finish();
            }
        };
        timer.start();

    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops a pending onFinish from starting the next screen after this one is
        // destroyed.
        timer.cancel();
        super.onDestroy();
    }
}
