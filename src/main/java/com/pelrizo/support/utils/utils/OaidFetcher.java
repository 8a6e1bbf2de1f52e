/*
 * Supplies an OAID by starting one asynchronous lookup through the OAID library and returning
 * whatever value is already known, either the in-memory copy or the one saved in PrefsStore. A
 * result that passes the zero check is saved together with a supported flag, and any other outcome
 * records the flag as false. Because the lookup finishes later, an early call can return the
 * stored value or an empty string.
 */
package com.pelrizo.support.utils.utils;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.atomic.AtomicBoolean;

final class OaidFetcher {
    private final AtomicBoolean requesting = new AtomicBoolean(false);
    private String oaid = null;

    private boolean isValidOaid(@Nullable String oaid) {
        if (TextUtils.isEmpty(oaid)) {
            return false;
        }
        int count = 0;
        int length = oaid.length();
        // More than half the characters being '0' rejects the id. A 36-character value allows 18
        // zeros and fails at the 19th.
        int middle = length / 2;
        // more than half zeros means a placeholder id
        for (int i = 0; i < length; i++) {
            char c = oaid.charAt(i);
            if (c == '0') {
                count++;
                if (count > middle) {
                    return false;
                }
            }
        }
        return true;
    }

    private void requestOaid(final Context context) {
        // The flag is never cleared, so each instance makes at most one attempt. A stored
        // supported flag also skips the lookup.
        if (requesting.getAndSet(true)) {
            return;
        }
        if (PrefsStore.isMsaSupported(context)) {
            return;
        }
        com.github.gzuliyujiang.oaid.DeviceID.getOAID(context, new com.github.gzuliyujiang.oaid.IGetter() {
            @Override
            public void onOAIDGetComplete(String oaidString) {
                if (isValidOaid(oaidString)) {
                    oaid = oaidString;
                    PrefsStore.setMsaSupported(context, true);
                    PrefsStore.setStoredOaid(context, oaid);
                } else {
                    PrefsStore.setMsaSupported(context, false);
                }
            }

            @Override
            public void onOAIDGetError(Exception e) {
                PrefsStore.setMsaSupported(context, false);
            }
        });
    }

    @NonNull
    String getOaid(@NonNull Context context) {
        requestOaid(context.getApplicationContext());
        return oaid != null ? oaid : (oaid = PrefsStore.getStoredOaid(context));
    }
}
