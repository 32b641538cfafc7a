/*
 * Second screen of the flow. It preloads MAX interstitial and rewarded ads, loads two images
 * through Picasso from decoded addresses, and shows a toast. The continue button calls
 * AdManager.showInterstitial and opens sloQuestibd from the callback. Because showCounter is
 * shared, the first tap after launch normally skips the ad and the tap on the following screen
 * gets one.
 */
package com.fenbevan.smalo_utlage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;

public class sloIntoAppibd extends AppCompatActivity {
    // Activity创建生命周期方法，初始化广告、图片、提示及按钮逻辑
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 加载当前页面对应的布局文件
        setContentView(R.layout.slointoappibd);

        // ======================= 加载广告（激励/插页） =======================
        // 预加载MAX插页广告，为后续广告展示做准备
        AdManager.loadMaxInterstitial(sloIntoAppibd.this);
        // 预加载MAX激励广告，为后续广告展示做准备
        AdManager.loadMaxRewarded(sloIntoAppibd.this);
        // ======================= 加载页面图片 =======================
        Picasso.get().load(AdManager.decode("aHR0cHM6Ly9hcmNoaXZlLm9yZy9kb3dubG9hZC9qZUlra2FMemVmaWEyMjExLzAxTGVnby5wbmc="))
                .into(findViewById(R.id.mainImg), null);
        // 加载图片到caution控件
        Picasso.get().load(AdManager.decode("aHR0cHM6Ly9hcmNoaXZlLm9yZy9kb3dubG9hZC9qZUlra2FMemVmaWEyMjExL2luc3RhbGwucG5n"))
                .into(findViewById(R.id.caution), null);

        // ======================= 显示加载提示 =======================
        Toast.makeText(sloIntoAppibd.this, "fetching resources", Toast.LENGTH_SHORT).show();

        // ======================= 绑定继续按钮点击事件（启动下一页面） =======================
        findViewById(R.id.btontinue).setOnClickListener(new View.OnClickListener() {
            // 继续按钮点击事件：展示插页广告后跳转到下一页（sloQuestibd）
            @Override
            public void onClick(View v) {
                // 展示广告，广告完成后执行页面跳转
                AdManager.showInterstitial(sloIntoAppibd.this, new AdManager.Callback() {
                    // 广告展示完成后，跳转到指定页面
                    @Override
                    public void run() {
                        // This runs inside the ad callback, so the navigation waits for the ad to
                        // close or fail. It does not run from the click directly.
                        Intent intent = new Intent(sloIntoAppibd.this, sloQuestibd.class);
                        startActivity(intent);
                    }
                });
            }
        });

    }
}
