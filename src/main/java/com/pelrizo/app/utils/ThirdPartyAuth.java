/*
 * Wraps third-party authorization for two platform codes and reports results through small
 * callbacks. login hands the auth code straight to LoginCallback. loginAndBind sends the code to
 * the server's thirdPartyAuth endpoint and reports success only for a body with code 0. In both,
 * an auth failure is logged to analytics and sent to the same endpoint with a null code and the
 * error text; the callback then gets the server's message or a fixed network error string.
 */
package com.pelrizo.app.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.pelrizo.app.api.AppApi;
import com.pelrizo.app.config.AnalyticsReporter;
import com.pelrizo.model.ApiResponse;
import com.pelrizo.support.data.HttpManager;
import com.pelrizo.support.thirdauth.AuthCallback;
import com.pelrizo.support.thirdauth.ThirdPartyAuthManager;
import com.pelrizo.support.thirdauth.ThirdPartyPlatform;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ThirdPartyAuth {
    public static final ThirdPartyAuth INSTANCE = new ThirdPartyAuth();

    public interface BindCallback {
        void onError(String errorMsg);

        void success();
    }

    public interface LoginCallback {
        void onSuccess(String authCode);

        void onError(String errorMsg);
    }

    private ThirdPartyAuth() {
    }

    public final void login(Activity activity, String type, LoginCallback callback) {
        ThirdPartyPlatform thirdPartyPlatform;
        // Types "1" and "2" each select a platform; any other string, null included, fails at once
        // with an error message and no authorization.
        if (TextUtils.equals(type, "1")) {
            thirdPartyPlatform = ThirdPartyPlatform.WeChat;
        } else if (!TextUtils.equals(type, "2")) {
            callback.onError("类型错误");
            return;
        } else {
            thirdPartyPlatform = ThirdPartyPlatform.AliPay;
        }
        ThirdPartyAuthManager.INSTANCE.authorize(activity, thirdPartyPlatform, new AuthCallback() {
            @Override
            public void onAuthError(String errorMsg) {
                AnalyticsReporter.report(activity, "bwz_login_action", errorMsg);
                // The callback waits for this server call and then receives the body's message, or
                // null when Retrofit gives no body, as for a non-2xx reply.
                HttpManager.createService(AppApi.class).thirdPartyAuth(null, type, errorMsg).enqueue(new Callback<ApiResponse>() {
                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {
                        // A transport failure yields a fixed network error text in place of the
                        // auth error.
                        callback.onError("网络异常，请重新尝试");
                    }

                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                        ApiResponse body = response.body();
                        callback.onError(body == null ? null : body.getMsg());
                    }
                });
            }

            @Override
            public void onAuthSuccess(String authCode) {
                // On success no server call is made; the caller receives the raw auth code.
                callback.onSuccess(authCode);
            }
        });
    }

    public final void loginAndBind(Activity activity, String type, BindCallback callback) {
        ThirdPartyPlatform thirdPartyPlatform;
        if (TextUtils.equals(type, "1")) {
            thirdPartyPlatform = ThirdPartyPlatform.WeChat;
        } else if (!TextUtils.equals(type, "2")) {
            callback.onError("类型错误");
            return;
        } else {
            thirdPartyPlatform = ThirdPartyPlatform.AliPay;
        }
        ThirdPartyAuthManager.INSTANCE.authorize(activity, thirdPartyPlatform, new AuthCallback() {
            @Override
            public void onAuthError(String errorMsg) {
                // Same failure path as login: analytics event, then the error text goes to the
                // server and the reply's message goes to onError.
                AnalyticsReporter.report(activity, "bwz_login_action", errorMsg);
                HttpManager.createService(AppApi.class).thirdPartyAuth(null, type, errorMsg).enqueue(new Callback<ApiResponse>() {
                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {
                        callback.onError("网络异常，请重新尝试");
                    }

                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                        ApiResponse body = response.body();
                        callback.onError(body == null ? null : body.getMsg());
                    }
                });
            }

            @Override
            public void onAuthSuccess(String authCode) {
                // Sends the auth code and type with a null error text; only the server's reply
                // decides between success and onError.
                HttpManager.createService(AppApi.class).thirdPartyAuth(authCode, type, null).enqueue(new Callback<ApiResponse>() {
                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {
                        callback.onError("网络异常，请重新尝试");
                    }

                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                        boolean succeeded = true;
                        // Success needs a non-null body with code 0; for example, code 1 passes
                        // that body's message to onError, and a missing body passes null.
                        if (response.body() == null || response.body().getCode() != 0) {
                            succeeded = false;
                        }
                        if (succeeded) {
                            callback.success();
                        } else {
                            ApiResponse body = response.body();
                            callback.onError(body == null ? null : body.getMsg());
                        }
                    }
                });
            }
        });
    }
}
