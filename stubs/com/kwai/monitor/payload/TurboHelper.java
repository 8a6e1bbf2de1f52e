/*
 * Stand-in for Kuaishou's sub-package channel reader (Turbo), not served here: reads the sub-package channel that the
 * packaging tool writes into the installed APK's archive comment as "turbo_channel=<channel>", or null when
 * the APK carries none.
 */
package com.kwai.monitor.payload;

import android.content.Context;

import java.util.zip.ZipFile;

public final class TurboHelper {
    private TurboHelper() {
    }

    public static String getChannel(Context context) {
        try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            String comment = apk.getComment();
            if (comment != null) {
                for (String line : comment.split("\\s+")) {
                    if (line.startsWith("turbo_channel=")) {
                        return line.substring("turbo_channel=".length());
                    }
                }
            }
        } catch (Exception ignored) {
            // no readable APK
        }
        return null;
    }
}
