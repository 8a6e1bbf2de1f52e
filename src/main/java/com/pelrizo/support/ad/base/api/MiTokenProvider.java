/*
 * Supplies the token to AdUrlHelper's lazy holder. The content provider lookup therefore runs
 * once, and its result, even when null, is reused.
 */
package com.pelrizo.support.ad.base.api;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.pelrizo.support.ad.base.AdManager;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.json.JSONObject;

final class MiTokenProvider extends Lambda<String> implements Function0<String> {
   public static final MiTokenProvider INSTANCE = new MiTokenProvider();

   MiTokenProvider() {
      super(0);
   }

   // Reads the device validation token from the MIUI analytics provider, Xiaomi devices only.
   @Override
   public final String invoke() {
      String token = null;
      // Any other manufacturer value returns null without querying the content resolver.
      if ("Xiaomi".equals(Build.MANUFACTURER)) {
         ContentResolver contentResolver = AdManager.instance.getConfig().getApplication()
            .getContentResolver();

         try {
            ContentProviderClient client = contentResolver
               .acquireContentProviderClient(Uri.parse("content://com.miui.analytics.server.AnalyticsProvider"));
            // A missing provider client, result bundle, JSON string or token field each leads to
            // null.
            Bundle info = client != null ? client.call("getDeviceValidationToken", "",
               new Bundle()) : null;
            String tokenJson = info != null ? info.getString("device_token_json") : null;
            if (tokenJson != null) {
               // optString with a null fallback returns null when the token key is absent.
               // Malformed JSON throws, the exception is caught below, and the result is null.
               token = new JSONObject(tokenJson).optString("token", null);
            }
         } catch (Exception e) {
         }
      }

      return token;
   }
}
