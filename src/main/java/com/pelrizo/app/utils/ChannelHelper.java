package com.pelrizo.app.utils;

import android.content.Context;

import com.bytedance.hume.readapk.HumeSDK;
import com.kwai.monitor.payload.TurboHelper;
import com.pelrizo.support.utils.utils.AndroidUtils;

import e.e.a.e.c;

import f.g0.f_2;
import f.l;
import f.m;
import f.t;

public final class ChannelHelper {
    public static final ChannelHelper INSTANCE = new ChannelHelper();
    private ChannelHelper() {
    }
    // Takes the first non-blank channel from Hume, Turbo, the packaged channel, then APP_CHANNEL.
    public final void initChannel(Context context) {
        String s = HumeSDK.getChannel(context);
        if (s != null && !f_2.m(s)) {
            AndroidUtils.setChannel(s);
            return;
        }
        try {
            String turboChannel = TurboHelper.getChannel(context);
            if (turboChannel != null && !f_2.m(turboChannel)) {
                AndroidUtils.setChannel(turboChannel);
                return;
            }
            l.b(t.a);
        } catch (Throwable e) {
            l.b(m.a(e));
        }
        String packagedChannel = c.a(context, "");
        if (packagedChannel != null && !f_2.m(packagedChannel)) {
            AndroidUtils.setChannel(packagedChannel);
            return;
        }
        AndroidUtils.setChannel(AndroidUtils.getMetaData(context, "APP_CHANNEL", ""));
    }
}
