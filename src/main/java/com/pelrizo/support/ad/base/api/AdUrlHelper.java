/*
 * Builds a shared query string and appends it to URLs whose host counts as one of this code's own
 * hosts; it also decides which URLs qualify. Device parameters come from providers held in lazy
 * fields: each provider runs once on first access, and its result is kept and reused.
 * appendCommonParams combines the cached base map with values read fresh on each call (app name,
 * city code, OS and a JSON blob), URL-encodes them and places them before any fragment. Every
 * value is read through AdManager's config, so that config must be set up before any URL is built.
 */
package com.pelrizo.support.ad.base.api;

import android.net.Uri;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import com.pelrizo.support.ad.base.AdManager;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public final class AdUrlHelper {
   public static final AdUrlHelper INSTANCE = new AdUrlHelper();
   private static final String[] ignoredHosts = new String[]{""};
   private static final Gson gson = new Gson();
   /**
    * Each lazy field runs its provider on the first getValue call and returns the same result on
    * every later call; the static block at the bottom sets them up.
    */
   private static final Lazy baseParams$delegate;
   private static final Lazy extraParams$delegate;
   private static final Lazy miToken$delegate;

   private AdUrlHelper() {
   }

   /**
    * Static bridges that let the provider classes in this package reach the private encoder and
    * the cached token.
    */
   public static final String encodeParam(AdUrlHelper helper, String value) {
      return helper.invertAndEncode(value);
   }

   public static final String getMiTokenStatic(AdUrlHelper helper) {
      return helper.getMiToken();
   }

   // Flips every bit of the UTF-8 bytes, then Base64-encodes the result.
   private final String invertAndEncode(String value) {
      // Example: the byte 0x41 becomes 0xBE. Base64.DEFAULT wraps long output into lines and ends
      // it with a newline, and URLEncoder later turns that newline into %0A.
      byte[] bytes = value.getBytes(Charsets.UTF_8);
      byte[] convertedBytes = new byte[bytes.length];
      int length = bytes.length;

      for (int i = 0; i < length; ++i) {
         convertedBytes[i] = (byte) ~bytes[i];
      }

      return Base64.encodeToString(convertedBytes, Base64.DEFAULT);
   }

   private final String buildQuery(Map<String, String> params, String charsetName) {
      StringBuilder result = new StringBuilder();

      // If an encoding fails, for instance because the charset name is unknown, the loop stops and
      // the pairs built so far are returned.
      try {
         for (Map.Entry<String, String> entry : params.entrySet()) {
            // An entry with a null value is dropped, key included. For example, a null city code
            // produces no _cityCode key at all.
            if (entry.getValue() == null) {
               continue;
            }
            String encodedKey = URLEncoder.encode(entry.getKey(), charsetName);
            String encodedValue = URLEncoder.encode(entry.getValue(), charsetName);
            // The separator goes in front of every pair after the first one written, so {a=1, b=2}
            // becomes a=1&b=2.
            if (result.length() > 0) {
               result.append("&");
            }

            result.append(encodedKey);
            result.append("=");
            result.append(encodedValue);
         }
      } catch (Exception e) {
      }

      return result.toString();
   }

   private final Map<String, String> getBaseParams() {
      return (Map) baseParams$delegate.getValue();
   }

   private final String getMiToken() {
      return (String) miToken$delegate.getValue();
   }

   private final String buildDeviceJson() {
      JsonObject jsonObject = new JsonObject();
      // These values are read through the config's function objects on every call; unlike the base
      // map, they are not cached.
      jsonObject.addProperty("game_uid", (String) AdManager.instance.getConfig().getUserId().invoke());
      jsonObject.addProperty("smdid", (String) AdManager.instance.getConfig().getSmdid().invoke());
      return gson.toJson(jsonObject);
   }

   private final String buildQueryParams() {
      // LinkedHashMap keeps insertion order, so the base params come first. A later put with the
      // same key would replace the base value in its existing position.
      Map params = new LinkedHashMap<>();
      params.putAll(this.getBaseParams());
      params.put("app", AdManager.instance.getConfig().getAppName());
      params.put("_cityCode", AdManager.instance.getConfig().getCityCode().invoke());
      params.put("os", "Android");
      params.put("sdkExt", this.buildDeviceJson());
      return this.buildQuery(params, "utf-8");
   }

   private final boolean isOwnHost(Uri uri) {
      String host = uri.getHost();
      boolean own = false;
      if (host != null) {
         String lowerHost = host.toLowerCase();
         // Counts as own when the host equals adsdk.example (case-insensitive) or when the
         // lowercased host ends with .adsdk.example. A null host is never own.
         if (StringsKt.endsWith(lowerHost, ".adsdk.example", false) || StringsKt.equals(host, "adsdk.example", true)) {
            own = true;
         }
      }

      return own;
   }

   public final String appendCommonParams(String url) {
      // A blank URL, or one without a usable host, is returned unchanged.
      if (StringsKt.isBlank(url)) {
         return url;
      } else {
         Uri uri = Uri.parse(url);
         String host = uri.getHost();
         if (host == null || StringsKt.isBlank(host)) {
            return url;
         } else {
            for (String ignoredHost : ignoredHosts) {
               if (ignoredHost.equals(host)) {
                  return ignoredHost;
               }
            }

            if (this.isOwnHost(uri)) {
               String fragment = uri.getEncodedFragment();
               StringBuilder realUrl = fragment == null || StringsKt.isBlank(fragment) ? new StringBuilder(url) : new StringBuilder(StringsKt.replace(url, "#" + fragment, "", false));
               // Adds with & when the original URL already contains a ?, and starts a new query
               // with ? otherwise.
               realUrl.append(StringsKt.contains(url, "?", false) ? "&" : "?");
               realUrl.append(this.buildQueryParams());
               if (fragment != null && !StringsKt.isBlank(fragment)) {
                  realUrl.append("#" + fragment);
               }

               return realUrl.toString();
            } else {
               return url;
            }
         }
      }
   }

   /**
    * A blank URL, or one whose host is not own, gives false.
    */
   public final boolean isOwnUrl(String url) {
      boolean own = false;
      if (!StringsKt.isBlank(url)) {
         Uri uri = Uri.parse(url);
         own = this.isOwnHost(uri);
      }

      return own;
   }

   static {
      baseParams$delegate = LazyKt.lazy(BaseParamsProvider.INSTANCE);
      extraParams$delegate = LazyKt.lazy(ExtraParamsProvider.INSTANCE);
      miToken$delegate = LazyKt.lazy(MiTokenProvider.INSTANCE);
   }
}
