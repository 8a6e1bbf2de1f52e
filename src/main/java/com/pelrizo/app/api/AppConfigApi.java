/*
 * Fetches the app's base info and an OSS STS token, both keyed by a bundle string. The nested
 * helper supplies this app's package name when the caller leaves the bundle out.
 */
package com.pelrizo.app.api;

import com.pelrizo.app.CustomApplication;
import com.pelrizo.model.ApiResponse2;
import com.pelrizo.model.AppBaseInfoModel;
import com.pelrizo.support.data.BaseUrl;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

@BaseUrl(
        releaseUrl = "https://main.backend.example/",
        testUrl = "https://test.backend.example/"
)
public interface AppConfigApi {
    @FormUrlEncoded
    @POST("app/tpk")
    Call<ApiResponse2<AppBaseInfoModel>> getAppBaseInfo(@Field("bundle") String bundle);

    @FormUrlEncoded
    @POST("oss/sts")
    Call<ApiResponse2<String>> getOssStsToken(@Field("bundle") String bundle);


    // Default-argument helper: bit 0 of mask fills in this app's package name
    final class AppConfigApiDefaults {

        /**
         * A non-null handler always throws. Otherwise, mask 1 replaces any given bundle with the
         * package name, and mask 0 passes the bundle through unchanged.
         */
        public static Call getOssStsToken$default(AppConfigApi appConfigApi, String bundle, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getOssStsToken");
            } else {
                if ((mask & 1) != 0) {
                    bundle = CustomApplication.Companion.requireContext().getPackageName();
                }
                return appConfigApi.getOssStsToken(bundle);
            }
        }


    }


}
