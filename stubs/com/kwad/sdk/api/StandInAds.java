/*
 * Part of the stand-in for the Kuaishou ad SDK (com.kwad.sdk.api), which no registry serves: the
 * load manager and the ads it gives, for the members the app calls. Loads answer on the main
 * thread, after the call returns: a slot (posId) of 0 or less, which is what a blank slot id
 * becomes, fails with NO_AD; any other slot gets one ad. Each ad is a plain solid view with the
 * word "Ad" and the slot id. Shows run their callbacks in a real show's order: the full-screen
 * formats cover the activity's content, report their start (and, for the interstitial, onAdShow
 * first) and the end of play (the reward video then its reward); clicking the ad reports a click,
 * its close button ("×") removes it and reports the close. The splash view starts when it is
 * attached to a window, ends after SPLASH_MS of countdown or on its skip button ("跳过"). A feed ad
 * is video (material type 1) for an odd slot and image (2) for an even one; it reports its
 * impression once its container is in a window and a click on each registered view.
 */
package com.kwad.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

final class StandInAds {
    static final int NO_AD = 40003;
    static final long SPLASH_MS = 5000;
    static final KsLoadManager LOAD_MANAGER = new LoadManager();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private StandInAds() {
    }

    static void post(Runnable task) {
        MAIN.post(task);
    }

    /** A plain solid view with the word "Ad" and the slot id. */
    static FrameLayout view(Context context, long posId) {
        FrameLayout frame = new FrameLayout(context);
        frame.setBackgroundColor(0xFF3F51B5);
        frame.addView(text(context, "Ad " + posId), new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        return frame;
    }

    private static TextView text(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        return view;
    }

    private static void button(FrameLayout frame, String text, View.OnClickListener onClick) {
        TextView button = text(frame.getContext(), text);
        button.setOnClickListener(onClick);
        frame.addView(button, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
    }

    /** Covers the activity's content with the ad: a click on it runs click, its close button close. */
    private static void cover(Activity activity, long posId, Runnable click, Runnable close) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        FrameLayout frame = view(activity, posId);
        frame.setOnClickListener(v -> click.run());
        button(frame, "×", v -> {
            content.removeView(frame);
            close.run();
        });
        content.addView(frame, new FrameLayout.LayoutParams(-1, -1));
    }

    private static String noAd(KsScene scene) {
        return "no ad for posId " + scene.posId;
    }

    private static final class LoadManager implements KsLoadManager {
        @Override public void loadInterstitialAd(KsScene scene, InterstitialAdListener listener) {
            post(() -> {
                if (scene.posId <= 0) {
                    listener.onError(NO_AD, noAd(scene));
                    return;
                }
                listener.onRequestResult(1);
                listener.onInterstitialAdLoad(Collections.singletonList(new Interstitial(scene.posId)));
            });
        }

        @Override public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
            post(() -> {
                if (scene.posId <= 0) {
                    listener.onError(NO_AD, noAd(scene));
                    return;
                }
                listener.onRequestResult(1);
                listener.onSplashScreenAdLoad(new Splash(scene.posId));
            });
        }

        @Override public void loadNativeAd(KsScene scene, NativeAdListener listener) {
            post(() -> {
                if (scene.posId <= 0) {
                    listener.onError(NO_AD, noAd(scene));
                    return;
                }
                listener.onNativeAdLoad(Collections.singletonList(new Native(scene.posId)));
            });
        }

        @Override public void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener listener) {
            post(() -> {
                if (scene.posId <= 0) {
                    listener.onError(NO_AD, noAd(scene));
                    return;
                }
                List<KsFullScreenVideoAd> ads = Collections.singletonList(new FullScreen(scene.posId));
                listener.onFullScreenVideoResult(ads);
                listener.onFullScreenVideoAdLoad(ads);
            });
        }

        @Override public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
            post(() -> {
                if (scene.posId <= 0) {
                    listener.onError(NO_AD, noAd(scene));
                    return;
                }
                List<KsRewardVideoAd> ads = Collections.singletonList(new Reward(scene.posId));
                listener.onRewardVideoResult(ads);
                listener.onRewardVideoAdLoad(ads);
            });
        }
    }

    private static final class Interstitial implements KsInterstitialAd {
        private final long posId;
        private AdInteractionListener listener;

        Interstitial(long posId) {
            this.posId = posId;
        }

        @Override public void setAdInteractionListener(AdInteractionListener listener) {
            this.listener = listener;
        }

        @Override public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
            AdInteractionListener l = listener;
            cover(activity, posId, l::onAdClicked, () -> {
                l.onAdClosed();
                l.onPageDismiss();
            });
            post(() -> {
                l.onAdShow();
                l.onVideoPlayStart();
                l.onVideoPlayEnd();
            });
        }
    }

    private static final class FullScreen implements KsFullScreenVideoAd {
        private final long posId;
        private FullScreenVideoAdInteractionListener listener;

        FullScreen(long posId) {
            this.posId = posId;
        }

        @Override public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
            this.listener = listener;
        }

        @Override public void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig config) {
            FullScreenVideoAdInteractionListener l = listener;
            cover(activity, posId, l::onAdClicked, l::onPageDismiss);
            post(() -> {
                l.onVideoPlayStart();
                l.onVideoPlayEnd();
            });
        }
    }

    private static final class Reward implements KsRewardVideoAd {
        private final long posId;
        private RewardAdInteractionListener listener;

        Reward(long posId) {
            this.posId = posId;
        }

        @Override public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
            this.listener = listener;
        }

        @Override public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
            RewardAdInteractionListener l = listener;
            cover(activity, posId, l::onAdClicked, l::onPageDismiss);
            post(() -> {
                l.onVideoPlayStart();
                l.onVideoPlayEnd();
                l.onRewardVerify();
            });
        }
    }

    private static final class Splash implements KsSplashScreenAd {
        private final long posId;

        Splash(long posId) {
            this.posId = posId;
        }

        @Override public View getView(Context context, SplashScreenAdInteractionListener listener) {
            FrameLayout frame = view(context, posId);
            Runnable end = listener::onAdShowEnd;
            frame.setOnClickListener(v -> listener.onAdClicked());
            button(frame, "跳过", v -> {
                MAIN.removeCallbacks(end);
                listener.onSkippedAd();
            });
            frame.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override public void onViewAttachedToWindow(View v) {
                    frame.removeOnAttachStateChangeListener(this);
                    listener.onAdShowStart();
                    MAIN.postDelayed(end, SPLASH_MS);
                }

                @Override public void onViewDetachedFromWindow(View v) {
                }
            });
            return frame;
        }
    }

    private static final class Native implements KsNativeAd, KsImage {
        private final long posId;

        Native(long posId) {
            this.posId = posId;
        }

        @Override public int getMaterialType() {
            return posId % 2 == 1 ? 1 : 2;
        }

        @Override public View getVideoView(Context context, KsAdVideoPlayConfig config) {
            return view(context, posId);
        }

        @Override public List<KsImage> getImageList() {
            return Collections.singletonList(this);
        }

        @Override public String getAdSourceLogoUrl(int type) {
            return null;
        }

        @Override public String getAdDescription() {
            return "Ad " + posId;
        }

        @Override public int getVideoWidth() {
            return 1280;
        }

        @Override public int getVideoHeight() {
            return 720;
        }

        @Override public int getWidth() {
            return 1200;
        }

        @Override public int getHeight() {
            return 600;
        }

        @Override public String getImageUrl() {
            return null;
        }

        @Override public void registerViewForInteraction(Activity activity, ViewGroup container, List<View> clickViews, AdInteractionListener listener) {
            for (View view : clickViews) {
                view.setOnClickListener(v -> listener.onAdClicked(v, this));
            }
            if (container.isAttachedToWindow()) {
                post(() -> listener.onAdShow(this));
                return;
            }
            container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override public void onViewAttachedToWindow(View v) {
                    container.removeOnAttachStateChangeListener(this);
                    listener.onAdShow(Native.this);
                }

                @Override public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }
}
