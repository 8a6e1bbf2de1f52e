/*
 * Builds the base device parameter map for AdUrlHelper's lazy holder, so it runs only once. The
 * map holds app version and channel, a device UUID, the sanitized OS release and model, optional
 * gx4 and gx5 values encoded by AdUrlHelper's bit-flip Base64 encoder, and the cached token. Keys
 * are inserted into the LinkedHashMap in the order they later appear in the query string.
 */
package com.pelrizo.support.ad.base.api;

import android.os.Build;

import com.pelrizo.support.ad.base.AdManager;
import com.pelrizo.support.ad.base.util.StringSanitizer;
import com.pelrizo.support.utils.utils.AndroidUtils;
import com.pelrizo.support.utils.utils.DeviceId;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.LinkedHashMap;
import java.util.Map;

final class BaseParamsProvider extends Lambda<Map<String, String>> implements Function0<Map<String, String>> {
   public static final BaseParamsProvider INSTANCE = new BaseParamsProvider();

   BaseParamsProvider() {
      super(0);
   }

   @Override
   public final Map<String, String> invoke() {
      Map<String, String> params = new LinkedHashMap<>();
      String appVersion = AndroidUtils.getVersionName(AdManager.instance.getConfig().getApplication());
      params.put("appVersion", appVersion);
      String appChannel = AndroidUtils.getChannel(AdManager.instance.getConfig().getApplication());
      params.put("appChannel", appChannel);
      String deviceUuid = DeviceId.getInstance(AdManager.instance.getConfig().getApplication()).getUuid().toString();
      params.put("openUDID", deviceUuid);
      String release = Build.VERSION.RELEASE;
      params.put("systemVersion", StringSanitizer.INSTANCE.sanitize(release));
      String model = Build.MODEL;
      params.put("model", StringSanitizer.INSTANCE.sanitize(model));
      String gx4Id = AndroidUtils.getGx4Id(AdManager.instance.getConfig().getApplication());
      // gx4 and gx5 are added only when they are non-null, so a missing value means no key at all
      // rather than an empty one.
      if (gx4Id != null) {
         params.put("gx4", AdUrlHelper.encodeParam(AdUrlHelper.INSTANCE, gx4Id));
      }

      String gx5Id = AndroidUtils.getGx5Id(AdManager.instance.getConfig().getApplication());
      if (gx5Id != null) {
         params.put("gx5", AdUrlHelper.encodeParam(AdUrlHelper.INSTANCE, gx5Id));
      }

      // If nothing has read the token yet, this call triggers its lazy provider.
      String miToken = AdUrlHelper.getMiTokenStatic(AdUrlHelper.INSTANCE);
      if (miToken != null) {
         params.put("miToken", miToken);
      }

      return params;
   }
}
