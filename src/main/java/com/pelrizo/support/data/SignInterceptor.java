/*
 * Runs for hosts whose registered config needs encryption, and for hosts that have no registered
 * config. It appends a timestamp in seconds as a query parameter. For POST form bodies, it
 * replaces all fields with two: timestamp, and dcne, which is the JSON of the original fields
 * passed through Vlog.i. Other bodies keep their content but still get the timestamp in the URL.
 * It runs after CommonParamInterceptor, so the common params end up inside dcne.
 */
package com.pelrizo.support.data;

import android.text.TextUtils;
import android.util.Log;

import com.bytedance.sdk.b.a.Vlog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pelrizo.support.utils.utils.DebugUtils;
import com.pelrizo.support.utils.utils.StringUtils;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class SignInterceptor implements Interceptor {
    private final Gson gson = new Gson();

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        String hostStr = originalRequest.url().host();
        HostConfig hostConfig = HostRegistry.configs.get(hostStr);
        // An unregistered host is signed. Only a registered config whose needEncrypt is false
        // skips this step.
        if (hostConfig == null || hostConfig.needEncrypt()) {
            HttpUrl.Builder requestBuilder = originalRequest.url().newBuilder();

            FormBody body = null;
            // Whole seconds, for example 1234567 ms gives "1234".
            String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            requestBuilder.addQueryParameter("timestamp", timestamp);
            HttpUrl requestUrl = requestBuilder.build();

            if ("POST".equals(originalRequest.method())) {
                JsonObject jsonObject = new JsonObject();
                RequestBody requestBody = originalRequest.body();
                if (requestBody instanceof FormBody) {
                    FormBody.Builder formBuilder = new FormBody.Builder();
                    FormBody rb = (FormBody) requestBody;
                    int rbSize = rb.size();
                    if (rbSize > 0) {
                        for (int i = 0; i < rbSize; i++) {
                            // Any timestamp the caller put in the form is dropped, so the JSON
                            // carries only this value. For repeated names the last value is kept,
                            // because addProperty overwrites.
                            if (!TextUtils.equals(rb.name(i), "timestamp")) {
                                jsonObject.addProperty(rb.name(i), rb.value(i));
                            }
                        }
                    }
                    jsonObject.addProperty("timestamp", timestamp);
                    if (StringUtils.hasChars(timestamp)) {
                        formBuilder.add("timestamp", timestamp);
                    }
                    // the form fields are sent as one encoded JSON field
                    String dcne = Vlog.i(HttpManager.appContext, gson.toJson(jsonObject));
                    formBuilder.add("dcne", dcne);
                    if (DebugUtils.isDebug()) {
                        // In debug builds the plain JSON is logged together with the original URL.
                        Log.i("WZR-NET", " \n请求: \nurl:" + originalRequest.url() + "\ndcne:" + jsonObject);
                    }

                    body = formBuilder.build();
                }
            }

            Request.Builder newRequestBuilder = originalRequest.newBuilder();
            newRequestBuilder.url(requestUrl);
            if (body != null) {
                newRequestBuilder.post(body);
            }
            return chain.proceed(newRequestBuilder.build());
        }
        return chain.proceed(originalRequest);
    }
}
