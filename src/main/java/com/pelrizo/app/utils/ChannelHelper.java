/*
 * Resolves the app's distribution channel and stores it with AndroidUtils.setChannel, stopping at
 * the first usable source. Only the Turbo lookup is inside a try. A failure there falls through to
 * the next source, while exceptions from the other lookups reach the caller.
 */
package com.pelrizo.app.utils;

import android.content.Context;

import com.bytedance.hume.readapk.HumeSDK;
import com.kwai.monitor.payload.TurboHelper;
import com.pelrizo.support.utils.utils.AndroidUtils;

import com.meituan.android.walle.WalleChannelReader;

import kotlin.ResultKt;
import kotlin.text.StringsKt;

public final class ChannelHelper {
    public static final ChannelHelper INSTANCE = new ChannelHelper();
    private ChannelHelper() {
    }
    // Takes the first non-blank channel from Hume, Turbo, the packaged channel, then APP_CHANNEL.
    public final void initChannel(Context context) {
        String s = HumeSDK.getChannel(context);
        if (s != null && !StringsKt.isBlank(s)) {
            AndroidUtils.setChannel(s);
            return;
        }
        try {
            String turboChannel = TurboHelper.getChannel(context);
            if (turboChannel != null && !StringsKt.isBlank(turboChannel)) {
                AndroidUtils.setChannel(turboChannel);
                return;
            }
        } catch (Throwable e) {
            ResultKt.createFailure(e);
        }
        String packagedChannel = WalleChannelReader.getChannel(context, "");
        if (packagedChannel != null && !StringsKt.isBlank(packagedChannel)) {
            AndroidUtils.setChannel(packagedChannel);
            return;
        }
        // The manifest meta-data value is stored even if it is blank. So, barring an exception,
        // setChannel is called exactly once per initChannel.
        AndroidUtils.setChannel(AndroidUtils.getMetaData(context, "APP_CHANNEL", ""));
    }
}
