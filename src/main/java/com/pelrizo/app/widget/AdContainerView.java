/*
 * Wraps an ad view in an inflated FrameLayout and scales the container down so that the ad fits a
 * box. The box width is the caller's originalWidth, and its height comes from computeAdHeight,
 * which reads the screen size. bindAd pivots the scale at the bottom center and bindAdWithMargins
 * at the top center. getAdHeight reuses the top offset stored by bindAdWithMargins.
 */
package com.pelrizo.app.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelrizo.support.utils.utils.AndroidUtils;
import com.pelrizo.support.utils.utils.DensityUtils;
import com.lanrira.qupthapea.R;

import kotlin.Pair;
import kotlin.ResultKt;

public final class AdContainerView extends FrameLayout {
    public AdContainerView(@NonNull Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.widget_adcontain_ad, this);
        adContainer = findViewById(R.id.ad_contain);

    }

    public float getAdScal() {
        return adScal;
    }

    public void setAdScal(float adScal) {
        this.adScal = adScal;
    }

    /**
     * Persists between calls; when the ratio guard fails, the scale left by an earlier call is
     * used again.
     */
    private float adScal = 1f;
    /**
     * Set only by bindAdWithMargins (0 for a null offset) and read by getAdHeight.
     */
    private float adTopOffset;

    private final FrameLayout adContainer;

    /**
     * Returns a height budget in pixels, not a width. With no top offset it is (screen height -
     * screen width) * 1.1 - 150 dp. Example: 2400 x 1080 with 150 dp as 450 px gives 1452 - 450 =
     * 1002.
     */
    private float computeAdHeight(Float topOffset, Float bottomOffset) {
        if (topOffset == null) {
            return (float) ((AndroidUtils.getScreenHeight(getContext()) - getContext().getResources().getDisplayMetrics().widthPixels) * 1.1 - DensityUtils.dipToPx(getContext(), 150));

        } else {
            // With a top offset it is the screen height minus that offset minus 100 dp;
            // bottomOffset does not enter the result.
            return (float) (AndroidUtils.getScreenHeight(getContext()) - topOffset - DensityUtils.dipToPx(getContext(), 100));


        }
    }

    /**
     * UNSPECIFIED specs let the view report its natural size; the width and height come back as
     * the pair's first and second.
     */
    private Pair<Integer, Integer> measureView(View view) {
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);
        return new Pair<>(view.getMeasuredWidth(), view.getMeasuredHeight());

    }



    public void bindAd(@Nullable View adView, float originalWidth) {

        if (adView == null) {
            return;
        }

        // Any Throwable from the sizing is passed to ResultKt.createFailure(th); the addView after the block
        // runs in both cases.
        try {
            int screenW = this.getContext().getResources().getDisplayMetrics().widthPixels;

            float screenH = computeAdHeight(null, null);

            Pair<Integer, Integer> widthPair = measureView(adView);
            float adWidth = widthPair.getFirst();
            float adHeight = widthPair.getSecond();

            //压缩到屏幕大小
            if (adWidth > screenW) {
                // Keeps the aspect ratio: a 1200 x 800 ad on a 1080-wide screen becomes 1080 x
                // 720.
                adHeight = adHeight * screenW / adWidth;
                adWidth = screenW;
            }

            //计算缩放比例
            if (adWidth > 0 && adHeight > 0 && originalWidth > 0 && screenH > 0) {
                // The limiting side decides the scale. Example: 1080 x 720 (ratio 1.5) against a
                // 900 x 1002 box (ratio 0.9) is limited by width, giving 900 / 1080 ≈ 0.83.
                if ((adWidth / adHeight) > (originalWidth / screenH)) {
                    setAdScal(originalWidth / adWidth);
                } else {
                    setAdScal(screenH / adHeight);
                }
            }

            //超过1时不处理
            if (getAdScal() < 1) {
                // Scales larger than 1 are never applied, so the ad can shrink but never grow; the
                // bottom-center pivot keeps its bottom edge in place.
                adContainer.setPivotY(adHeight);
                adContainer.setPivotX((float) adWidth / 2);
                adContainer.setScaleX(getAdScal());
                adContainer.setScaleY(getAdScal());
            }


        } catch (Throwable th) {
            ResultKt.createFailure(th);
        }

        this.adContainer.addView(adView);

    }



    public void bindAdWithMargins(@Nullable View adView, float originalWidth, Float topOffset, Float bottomOffset) {

        if (adView == null) {
            return;
        }

        try {
            // A null offset is stored as 0, so getAdHeight then reduces to the screen height minus
            // 140 dp.
            adTopOffset = (topOffset == null) ? 0f : topOffset;
            int screenW = this.getContext().getResources().getDisplayMetrics().widthPixels;

            float screenH = computeAdHeight(topOffset, bottomOffset);

            Pair<Integer, Integer> widthPair = measureView(adView);
            float adWidth = widthPair.getFirst();
            float adHeight = widthPair.getSecond();

            //压缩到屏幕大小
            if (adWidth > screenW) {
                adHeight = adHeight * screenW / adWidth;
                adWidth = screenW;
            }

            //计算缩放比例
            if (adWidth > 0 && adHeight > 0 && originalWidth > 0 && screenH > 0) {
                if ((adWidth / adHeight) > (originalWidth / screenH)) {
                    setAdScal(originalWidth / adWidth);
                } else {
                    setAdScal(screenH / adHeight);
                }
            }


            if (getAdScal() < 1) {
                // A top-center pivot keeps the ad's top edge under the given offset while it
                // shrinks.
                adContainer.setPivotY(0f);
                adContainer.setPivotX((float) adWidth / 2);
                adContainer.setScaleX(getAdScal());
                adContainer.setScaleY(getAdScal());

            }


        } catch (Throwable th) {
            ResultKt.createFailure(th);
        }

        this.adContainer.addView(adView);

    }

    public float getAdHeight() {

        // Screen height minus the stored top offset minus 140 dp, with the dp value converted
        // through DensityUtils.dipToPx.
        return (float) (AndroidUtils.getScreenHeight(getContext()) - adTopOffset - DensityUtils.dipToPx(getContext(), 140));

    }

}
