/*
 * Declares form-encoded Retrofit POST calls to the statistics backend; the BaseUrl annotation
 * supplies its release and test base URLs.
 */
package com.pelrizo.support.adp.api;

import com.pelrizo.support.adp.model.ApiResponse;
import com.pelrizo.support.adp.model.AppInfo;
import com.pelrizo.support.data.BaseUrl;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Retrofit service for statistics endpoints.
 */
@BaseUrl(
        releaseUrl = "https://stat.backend.example/",
        testUrl = "https://stat-test.backend.example/"
)
public interface StatApi {

    /**
     * appStart is the only call here whose reply is parsed into ApiResponse<AppInfo>; appAwake and
     * appVstr return the raw body as a String.
     */
    @FormUrlEncoded()
    @POST("stat/appStart")
    Call<ApiResponse<AppInfo>> appStart(@Field("ua") String ua, @Field("imid") String imid, @Field("aid") String aid);

    @FormUrlEncoded()
    @POST("stat/appAwake")
    Call<String> appAwake(@Field("ua") String ua, @Field("imid") String imid, @Field("aid") String aid);

    @FormUrlEncoded()
    @POST("stat/userAdValue")
    Call<String> appVstr(@Field("vstr") String vstr);
}
