/*
 * Declares one form-encoded call, getAppDyd, against a separate report host in release builds.
 * RequestTimeout limits only its connect phase to 5000 ms. The nested helper fills in this app's
 * package name when the bundle is left out.
 */
package com.pelrizo.app.api;

import com.pelrizo.app.CustomApplication;
import com.pelrizo.model.ApiResponse2;
import com.pelrizo.model.AppDydResponse;
import com.pelrizo.support.data.BaseUrl;
import com.pelrizo.support.data.RequestTimeout;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

@BaseUrl(
        releaseUrl = "https://report.backend.example/",
        testUrl = "https://test.backend.example/"
)
public interface RptApi {
    @POST("App/dyd")
    @RequestTimeout(connectTimeout = 5000)
    @FormUrlEncoded
    Call<ApiResponse2<AppDydResponse>> getAppDyd(@Field("bundle") String bundleName);


    // Default-argument helper: bit 0 of mask fills in this app's package name
    final class RptApiDefaults {

        /**
         * A non-null handler always throws. Otherwise, mask bit 0 swaps in the package name before
         * building the Call, which still has to be executed or enqueued.
         */
        public static Call getAppDyd$default(RptApi rptApi, String bundle, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getAppDyd");
            } else {
                if ((mask & 1) != 0) {
                    bundle = CustomApplication.Companion.requireContext().getPackageName();
                }
                return rptApi.getAppDyd(bundle);
            }
        }
    }
}
