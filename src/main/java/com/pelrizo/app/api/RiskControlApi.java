/*
 * Declares risk-control endpoints as suspend-style calls: each takes a Continuation and returns
 * Object, which is either the result or the coroutine suspension marker. Device and wsc data go up
 * as "dataM" strings, while the supervisor config and shutdown check come back as typed
 * ApiResponse2 payloads. The nested helpers fill in the bundle and timestamp defaults.
 */
package com.pelrizo.app.api;

import com.pelrizo.app.CustomApplication;
import com.pelrizo.model.ApiResponse2;
import com.pelrizo.model.OfflineCheckModel;
import com.pelrizo.model.SupervisorConfig;
import com.pelrizo.support.data.BaseUrl;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

@BaseUrl(
        releaseUrl = "https://main.backend.example/",
        testUrl = "https://test.backend.example/"
)
public interface RiskControlApi {

    @FormUrlEncoded
    @POST("common/uwsc")
    Object uploadWsc(@Field("timestamp") long ts, @Field("dataM") String dataM, Continuation<? super Unit> continuation);

    @FormUrlEncoded
    @POST("wzcase/deinfo")
    Object reportDeviceInfo(@Field("dataM") String dataM, Continuation<? super Unit> continuation);

    @FormUrlEncoded
    @POST("wzcase/twsc")
    Object loadRiskControlSupervisorConfig(@Field("bundle") String dataM, Continuation<? super ApiResponse2<SupervisorConfig>> continuation);

    @FormUrlEncoded
    @POST("common/sttyfw")
    Object shutdownAppCheck(@Field("bundle") String dataM, @Field("timestamp") long ts, Continuation<? super ApiResponse2<OfflineCheckModel>> continuation);



    // Default-argument helpers: bit 0 of mask fills in this app's package name, bit 1 the current time in seconds
    final class RiskControlApiDefaults {


        /**
         * A non-null handler always throws; when bit 0 of mask is set, any given bundle is
         * replaced.
         */
        public static Object loadRiskControlSupervisorConfig$default(RiskControlApi api, String bundle, Continuation continuation, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: loadRiskControlSupervisorConfig");
            } else {
                if ((mask & 1) != 0) {
                    bundle = CustomApplication.Companion.requireContext().getPackageName();
                }
                return api.loadRiskControlSupervisorConfig(bundle, continuation);
            }
        }

        /**
         * The mask bits are independent: mask 3 fills in both bundle and timestamp, and mask 2
         * keeps the given bundle.
         */
        public static Object shutdownAppCheck$default(RiskControlApi api, String bundle, long timestamp, Continuation continuation, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: shutdownAppCheck");
            } else {
                if ((mask & 1) != 0) {
                    bundle = CustomApplication.Companion.requireContext().getPackageName();
                }
                if ((mask & 2) != 0) {
                    // Integer division truncates: 12345678 ms becomes 12345 s.
                    timestamp = System.currentTimeMillis() / ((long) 1000);
                }
                return api.shutdownAppCheck(bundle, timestamp, continuation);
            }
        }
    }
}
