/*
 * Shows a full-screen splash ad by placing a SplashView inside the ad_view container of
 * activity_splash, and closes itself when the ad reports a skip.
 */
package com.pelrizo.a.activity;

import android.view.WindowManager;
import android.widget.FrameLayout;

import com.pelrizo.a.utils.splash.SplashView;
import com.lanrira.qupthapea.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * 开屏广告页面，跳过广告后关闭。
 */
public final class SplashAdActivity extends BaseActivity {

    private void initSplashAd() {
        FrameLayout adLayout = findViewById(R.id.ad_view);
        SplashView splashView = new SplashView(this);
        adLayout.addView(splashView);

        // Skipping the ad only finishes this activity; nothing else is started from here.
        splashView.setSkipAdCallback(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                finish();
                return Unit.INSTANCE;
            }
        });
    }

    @Override
    protected void init() {

        /*
         * 全屏显示
         */
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        // Runs after the fullscreen flags are set, so the ad is added to an already full-screen
        // window.
        initSplashAd();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }


}
