/*
 * Detects the soft keyboard opening and closing by comparing a root view's height with the visible
 * window frame on each global layout pass. attach or observeLayout registers the layout listener.
 * The static check updates keyboardShown and calls the optional listener only when the state
 * flips, so repeated layouts in the same state report nothing.
 */
package com.pelrizo.support.ad.business.mantle;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import com.pelrizo.support.utils.utils.DensityUtils;

import kotlin.jvm.internal.Intrinsics;

public final class KeyboardVisibilityWatcher {
    /**
     * 100 dp converted to pixels once at construction. A gap at or below this value counts as no
     * keyboard.
     */
    private final int keyboardThresholdPx = DensityUtils.dipToPxInt(100.0F);
    private boolean keyboardShown;
    private KeyboardListener listener;

    // 根视图高度比可见区域高出阈值以上时，视为软键盘已弹出
    private static void checkKeyboardVisibility(View v, KeyboardVisibilityWatcher watcher) {
        Rect rect = new Rect();
        v.getWindowVisibleDisplayFrame(rect);
        int screenHeight = v.getRootView().getHeight();
        // Root height minus visible frame height. For example, a 2000 px root with a 1200 px
        // visible frame gives 800, above the threshold, so the keyboard counts as shown.
        int keyboardHeight = screenHeight - (rect.bottom - rect.top);
        if (keyboardHeight > watcher.keyboardThresholdPx) {
            if (!watcher.isKeyboardShown()) {
                watcher.setKeyboardShown(true);
                if (watcher.listener != null) {
                    watcher.listener.onVisibilityChanged(true);
                }
            }
        } else {
            if (watcher.isKeyboardShown()) {
                watcher.setKeyboardShown(false);
                if (watcher.listener != null) {
                    watcher.listener.onVisibilityChanged(false);
                }
            }
        }
    }

    public final boolean isKeyboardShown() {
        return keyboardShown;
    }

    public final void attach(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "a");
        View v = activity.getWindow().getDecorView();
        this.observeLayout(v);
    }

    public final KeyboardVisibilityWatcher observeLayout(final View v) {
        Intrinsics.checkNotNullParameter(v, "v");
        // Each call adds another layout listener to the view's tree, and each listener runs the
        // check against this watcher.
        v.getViewTreeObserver().addOnGlobalLayoutListener(() -> checkKeyboardVisibility(v, this));
        return this;
    }

    public final void setKeyboardShown(boolean keyboardShown) {
        this.keyboardShown = keyboardShown;
    }

    public final KeyboardVisibilityWatcher setListener(KeyboardListener listener) {
        this.listener = listener;
        return this;
    }

    public interface KeyboardListener {
        void onVisibilityChanged(boolean visible);
    }
}
