/*
 * Screen that preloads ads, shows an image that Picasso fetches from a decoded address, and on the
 * continue tap goes through AdManager.showInterstitial before opening sloGettingInibd. The
 * interstitial plays only on every second showInterstitial call across all screens, so whether an
 * ad appears here depends on earlier taps.
 */
package com.fenbevan.smalo_utlage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;

public class sloCallToMoveibd extends AppCompatActivity {
    // Activity创建生命周期方法，初始化页面逻辑
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slocalltomoveibd);

        // ========== 加载各类广告（为展示广告做准备） ==========
        AdManager.loadMaxInterstitial(sloCallToMoveibd.this);
        // loadMaxRewarded casts its argument to Activity, which this screen satisfies.
        AdManager.loadMaxRewarded(sloCallToMoveibd.this);
        AdManager.loadMaxInterstitial(sloCallToMoveibd.this);

        // A new Unity interstitial is created each time this screen is created, replacing the
        // shared one used by showInterstitial.
        AdManager.loadUnityInterstitial(sloCallToMoveibd.this);

        // ========== 加载图片到ImageView ==========
        Picasso.get().load(AdManager.decode("aHR0cHM6Ly9hcmNoaXZlLm9yZy9kb3dubG9hZC9qZUlra2FMemVmaWEyMjExL2luc3RhbGxhdGlvbi5wbmc="))
                .into(findViewById(R.id.getIns), null);

        // Toast提示：正在获取资源
        Toast.makeText(sloCallToMoveibd.this, "fetching resources", Toast.LENGTH_SHORT).show();

        // ========== 绑定继续按钮点击事件 ==========
        findViewById(R.id.btontinue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 展示广告 → 广告展示完成后回调：跳转到下一页面（sloGettingInibd）
                AdManager.showInterstitial(sloCallToMoveibd.this, new AdManager.Callback() {
                    @Override
                    public void run() {
                        // 广告展示完成后，跳转到指定页面
                        Intent intent = new Intent(sloCallToMoveibd.this, sloGettingInibd.class);
                        startActivity(intent);
                    }
                });
            }
        });

    }
}
