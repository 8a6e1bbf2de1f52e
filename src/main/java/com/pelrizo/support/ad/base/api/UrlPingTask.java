/*
 * A Runnable that sends one GET request to a URL and discards the response. It calls execute
 * synchronously, so it belongs on a background thread. URLs on the own hosts get the common query
 * parameters appended first, and a null or empty user agent falls back to the application's
 * default agent.
 */
package com.pelrizo.support.ad.base.api;

import com.pelrizo.support.ad.base.AdManager;
import com.pelrizo.support.utils.utils.AndroidUtils;
import com.pelrizo.support.utils.utils.ResponseUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public final class UrlPingTask implements Runnable {
   private final String url;
   private final String userAgent;

   public UrlPingTask(String url, String userAgent) {
      this.url = url;
      this.userAgent = userAgent;
   }

   /**
    * When bit 2 of mask is set (for example, mask 2), userAgent becomes null, so run sends the
    * application's default agent.
    */
   public UrlPingTask(String url, String userAgent, int mask, DefaultConstructorMarker marker) {
      this(url, (mask & 2) != 0 ? null : userAgent);
   }

   @Override
   public void run() {
      if (!StringsKt.isBlank(this.url)) {
         try {
            if (!StringsKt.isBlank(this.url)) {
               String realUrl = AdUrlHelper.INSTANCE.isOwnUrl(this.url) ? AdUrlHelper.INSTANCE
                  .appendCommonParams(this.url) : this.url;
               Request.Builder builder = new Request.Builder().url(realUrl);
               CharSequence agent = this.userAgent;
               // The header value is the given agent only when it is non-empty; otherwise the
               // application's agent is looked up for each run.
               Request request = builder.addHeader("User-Agent",
                     agent != null && agent.length() != 0 ? this.userAgent : AndroidUtils
                        .getUserAgent(AdManager.instance.getConfig().getApplication()))
                  .addHeader("connection", "close").build();
               ResponseUtils.consume(ApiAgent.INSTANCE.getOkHttpClient().newCall(request).execute());
            }
         } catch (Exception e) {
            // Failures, including an invalid URL, are never rethrown. The task just ends without a
            // response.
            String message = e.getMessage();
            if (message != null && StringsKt.contains(message, "unexpected url", false)) {
               Map<String, Double> map = new HashMap<>();
               String urlPrefix = this.url.substring(0, Math.min(this.url.length(), 20));
               map.put(urlPrefix, 1.0);
            }
         }
      }

   }
}
