/* Stand-in for the Kuaishou ad SDK's KsNativeAd (com.kwad.sdk.api): a feed ad's material. */
package com.kwad.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public interface KsNativeAd {
    /** 1: video, 2: image. */
    int getMaterialType();

    View getVideoView(Context context, KsAdVideoPlayConfig config);

    List<KsImage> getImageList();

    String getAdSourceLogoUrl(int type);

    String getAdDescription();

    int getVideoWidth();

    int getVideoHeight();

    void registerViewForInteraction(Activity activity, ViewGroup container, List<View> clickViews, AdInteractionListener listener);

    interface AdInteractionListener {
        void onAdClicked(View view, KsNativeAd ad);

        void onAdShow(KsNativeAd ad);

        boolean handleDownloadDialog(DialogInterface.OnClickListener listener);

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();
    }
}
