/*
 * Builds a second device parameter map: screen width and height, package name, carrier, density
 * dpi, a deeplink flag, optional encoded gx4 and gx5, brand, the secure Android ID and the cached
 * token. AdUrlHelper holds it in a lazy field, so once computed it is reused unchanged.
 */
package com.pelrizo.support.ad.base.api;

import android.os.Build;
import android.provider.Settings;
import android.util.Pair;

import com.pelrizo.support.ad.base.AdManager;
import com.pelrizo.support.utils.utils.AndroidUtils;
import com.pelrizo.support.utils.utils.CarrierHelper;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

final class ExtraParamsProvider extends Lambda<Map<String, String>> implements Function0<Map<String, String>> {
   public static final ExtraParamsProvider INSTANCE = new ExtraParamsProvider();

   ExtraParamsProvider() {
      super(0);
   }

   @Override
   public final Map<String, String> invoke() {
      Map<String, String> params = new LinkedHashMap<>();
      // The pair's first and second elements become width and height as decimal strings.
      Pair screenSize = AndroidUtils.getScreenSize(AdManager.instance.getConfig().getApplication());
      params.put("width", String.valueOf(screenSize.first));
      params.put("height", String.valueOf(screenSize.second));
      String packageName = AdManager.instance.getConfig().getApplication().getPackageName();
      params.put("bundle", packageName);
      String[] carrierInfo = CarrierHelper.getCarrierInfo(AdManager.instance.getConfig().getApplication());
      // Carrier falls back to an empty string when the helper returns null or a null first
      // element, so the ct key is still written.
      String carrier = "";
      if (carrierInfo != null) {
         String firstCarrier = carrierInfo[0];
         if (firstCarrier != null) {
            carrier = firstCarrier;
         }
      }

      params.put("ct", carrier);
      params.put("density", String.valueOf(AdManager.instance.getConfig().getApplication()
         .getResources().getDisplayMetrics().densityDpi));
      // Deeplink support is always reported as the constant 1.
      params.put("isSupportDeeplink", "1");
      String gx4Id = AndroidUtils.getGx4Id(AdManager.instance.getConfig().getApplication());
      if (gx4Id != null) {
         params.put("gx4", AdUrlHelper.encodeParam(AdUrlHelper.INSTANCE, gx4Id));
      }

      String gx5Id = AndroidUtils.getGx5Id(AdManager.instance.getConfig().getApplication());
      if (gx5Id != null) {
         params.put("gx5", AdUrlHelper.encodeParam(AdUrlHelper.INSTANCE, gx5Id));
      }

      try {
         // Brand is URL-encoded as UTF-8 before it is stored. If encoding fails, brand is left out
         // and the other keys are kept.
         String brand = URLEncoder.encode(Build.BRAND, "UTF-8");
         params.put("brand", brand);
      } catch (Exception e) {
      }

      try {
         // If reading the secure ID throws, adid is left out. If the lookup returns null, the map
         // stores a null value.
         String androidId = Settings.Secure.getString(AdManager.instance.getConfig().getApplication().getContentResolver(),
            Settings.Secure.ANDROID_ID);
         params.put("adid", androidId);
      } catch (Exception e) {
      }

      String miToken = AdUrlHelper.getMiTokenStatic(AdUrlHelper.INSTANCE);
      if (miToken != null) {
         params.put("miToken", miToken);
      }

      return params;
   }
}
