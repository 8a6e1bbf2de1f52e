/*
 * Stand-in for ByteDance's sub-package channel reader (HumeSDK), not served here: reads the sub-package channel that the
 * packaging tool writes into the installed APK's archive comment as "hume_channel=<channel>", or null when
 * the APK carries none.
 */
package com.bytedance.hume.readapk;

import android.content.Context;

import java.util.zip.ZipFile;

public final class HumeSDK {
    private HumeSDK() {
    }

    public static String getChannel(Context context) {
        try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            String comment = apk.getComment();
            if (comment != null) {
                for (String line : comment.split("\\s+")) {
                    if (line.startsWith("hume_channel=")) {
                        return line.substring("hume_channel=".length());
                    }
                }
            }
        } catch (Exception ignored) {
            // no readable APK
        }
        return null;
    }
}
