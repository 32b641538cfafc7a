/*
 * Third screen. It preloads MAX ads, shows one image through Picasso, and on the continue tap runs
 * AdManager.showInterstitial, opening sloCallToMoveibd from the callback. Whether an ad plays
 * depends on the shared alternating counter, not on this screen alone.
 */
package com.fenbevan.smalo_utlage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;

public class sloQuestibd extends AppCompatActivity {
    // Activity创建生命周期方法，初始化页面布局和功能逻辑
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sloquestoibd);

        // 预加载MAX插页广告和激励广告
        AdManager.loadMaxInterstitial(sloQuestibd.this);
        // loadMaxRewarded requires an Activity, which this screen provides.
        AdManager.loadMaxRewarded(sloQuestibd.this);
        // ========== 加载主图到ImageView ==========
        Picasso.get().load(AdManager.decode("aHR0cHM6Ly9hcmNoaXZlLm9yZy9kb3dubG9hZC9qZUlra2FMemVmaWEyMjExLzAxTGVnby5wbmc="))
                .into(findViewById(R.id.themMainImg), null);

        // 显示加载提示
        Toast.makeText(sloQuestibd.this, "fetching resources", Toast.LENGTH_SHORT).show();
        // 继续按钮点击事件：展示插页广告后跳转到下一页
        findViewById(R.id.btontinue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 展示广告，广告完成后执行页面跳转
                AdManager.showInterstitial(sloQuestibd.this, new AdManager.Callback() {
                    @Override
                    public void run() {
                        // 跳转到下一页（sloCallToMoveibd类）
                        Intent intent = new Intent(sloQuestibd.this, sloCallToMoveibd.class);
                        // The screen is not finished, so back navigation returns here.
                        startActivity(intent);
                    }
                });
            }
        });

    }
}
