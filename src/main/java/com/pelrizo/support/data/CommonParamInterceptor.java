/*
 * Adds app and device fields to outgoing POST form bodies for hosts that need them. A request is
 * handled according to its host: a HostConfig that HttpManager.createService put in
 * HostRegistry.configs decides, and otherwise the needSystemParam and signMethod request headers
 * decide. The device values are read from HttpManager.appContext when the interceptor is built, so
 * HttpManager.init must set that context first. Only the form body is rebuilt; the URL is copied
 * unchanged.
 */
package com.pelrizo.support.data;

import android.annotation.SuppressLint;
import android.os.Build;
import android.provider.Settings;

import com.pelrizo.app.utils.StringEncoder;
import com.pelrizo.support.data.cookie.CookieStore;
import com.pelrizo.support.utils.utils.AndroidUtils;
import com.pelrizo.support.utils.utils.DebugUtils;
import com.pelrizo.support.utils.utils.DeviceId;
import com.pelrizo.support.utils.utils.StringUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

class CommonParamInterceptor implements Interceptor {
  protected CommonParamInterceptor(CookieStore cookieStore) {

  }




  /**
   * Field initializers run once at construction, so these values are captured once and reused for
   * every request.
   */
  private final String appVersion = AndroidUtils.getVersionName(HttpManager.appContext);
  private final String openUdid = DeviceId.getInstance(HttpManager.appContext).getUuid().toString();
  private final String appName = AppNameHelper.getAppName(HttpManager.appContext);

  private final String systemVersion = Build.VERSION.RELEASE;
  private final String deviceModel = Build.MODEL;
  private final String deviceBrand = Build.BRAND;
  private final String bundleId = HttpManager.appContext.getPackageName();
  private final String extInfo = AndroidUtils.getApplicationExtra(HttpManager.appContext);

  /**
   * The IMEI goes through StringEncoder.encodeInverted, and the result is sent as _oiid.
   */
  private final String installId = StringEncoder.encodeInverted(AndroidUtils.getImei(HttpManager.appContext));
  @SuppressLint("HardwareIds") private final String androidId = Settings.Secure.getString(HttpManager.appContext.getContentResolver(), Settings.Secure.ANDROID_ID);

  @Override public Response intercept(Chain chain) throws IOException {
    Request originalRequest = chain.request();
    String hostStr = originalRequest.url().host();
    boolean needSystemParam;
    int signMethod;
    // A registered host config overrides the headers. The headers are read only for hosts that
    // createService never registered.
    HostConfig hostConfig = HostRegistry.configs.get(hostStr);
    if (hostConfig != null) {
      needSystemParam = hostConfig.needSystemParam();
      signMethod = hostConfig.signMethod();
    } else {
      needSystemParam = "1".equals(originalRequest.header("needSystemParam"));
      try {
        String header = originalRequest.header("signMethod");
        // A missing header becomes "-1". A non-numeric value such as "abc" throws, is logged, and
        // also ends as -1.
        signMethod = Integer.parseInt(header==null?"-1":header);
      } catch (Exception e) {
        DebugUtils.error(e);
        signMethod = -1;
      }
    }

    // Requests with neither flag pass through untouched. A signMethod alone still rebuilds the
    // request, but the body is replaced only when needSystemParam is set.
    if (needSystemParam || signMethod!=-1) {
      HttpUrl.Builder requestBuilder = originalRequest.url().newBuilder();
      FormBody body = null;
      // The device identifier is fetched on every request, unlike the field values above.
      String oaid = AndroidUtils.getDeviceIdentifier(HttpManager.appContext);
      HttpUrl requestUrl = requestBuilder.build();

      if (needSystemParam && "POST".equals(originalRequest.method())) {
        RequestBody requestBody = originalRequest.body();
        // Bodies that are not forms, such as JSON, are kept as they are, because body stays null.
        if (requestBody instanceof FormBody) {
          FormBody fb = (FormBody) requestBody;
          FormBody.Builder formBodyBuilder = new FormBody.Builder();
          for (int i = 0; i < fb.size(); i++) {
            formBodyBuilder.add(fb.name(i), fb.value(i));
          }

          // Each field is added only when it has characters, so empty device values never reach
          // the server as blank parameters.
          if (StringUtils.hasChars(bundleId)) {
            formBodyBuilder.add("_bundle", bundleId);
          }
          if (StringUtils.hasChars(oaid)) {
            formBodyBuilder.add("_oaid", oaid); //oaid
          }
          if (StringUtils.hasChars(installId)) {
            formBodyBuilder.add("_oiid", installId);
          }
          if (StringUtils.hasChars(appVersion)) {
            formBodyBuilder.add("_appVersion", appVersion);
          }
          if (StringUtils.hasChars(openUdid)) {
            formBodyBuilder.add("_openUDID", openUdid);
          }
          if (StringUtils.hasChars(AndroidUtils.getChannel(HttpManager.appContext))) {
            formBodyBuilder.add("_appChannel", AndroidUtils.getChannel(HttpManager.appContext));
          }
          if (StringUtils.hasChars("Android")) {
            formBodyBuilder.add("_os", "Android");
          }
          if (StringUtils.hasChars(appName)) {
            formBodyBuilder.add("_appName", appName);
          }
          if (StringUtils.hasChars(systemVersion)) {
            formBodyBuilder.add("_systemVersion", systemVersion);
          }
          if (StringUtils.hasChars(deviceBrand)) {
            formBodyBuilder.add("_deviceBrand", deviceBrand);
          }
          if (StringUtils.hasChars(deviceModel)) {
            formBodyBuilder.add("_model", deviceModel);
          }
          if (StringUtils.hasChars(androidId)) {
            formBodyBuilder.add("_androidId", androidId);
          }
          if (StringUtils.hasChars(extInfo)) {
            formBodyBuilder.add("_extb", extInfo);
          }


          // Extra pairs from HttpConfig are appended last, and entries with an empty key or value
          // are skipped. A key equal to an earlier name is added a second time rather than
          // replacing the first, because FormBody keeps duplicates.
          final HashMap<String, String> commonParams = HttpManager.commonParams;
          if (commonParams != null && !commonParams.isEmpty()) {
            Set<Map.Entry<String, String>> commonParamSet = commonParams.entrySet();
            for (Map.Entry<String, String> paramEntry : commonParamSet) {
              if (StringUtils.hasChars(paramEntry.getKey()) && StringUtils.hasChars(paramEntry.getValue())) {
                formBodyBuilder.add(paramEntry.getKey(), paramEntry.getValue());
              }
            }
          }


          body = formBodyBuilder.build();
        }
      }

      Request.Builder newRequestBuilder = originalRequest.newBuilder();
      newRequestBuilder.url(requestUrl);
      // Without a rebuilt body, the builder keeps the original body and method.
      if (body != null) {
        newRequestBuilder.post(body);
      }
      return chain.proceed(newRequestBuilder.build());
    }
    return chain.proceed(originalRequest);
  }
}
