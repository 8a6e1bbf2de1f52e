package com.pelrizo.support.adp.api;

import com.pelrizo.support.adp.model.AdAddkeyResponse;
import com.pelrizo.support.data.BaseUrl;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Retrofit service for ad report endpoints.
 */
@BaseUrl(
        releaseUrl = "https://api.backend.example/",
        testUrl = "https://api-test.backend.example/"
)
public interface AdReportApi {
    /**
     * Reports delivered ad materials.
     *
     * @param adKey           ad key identifier.
     * @param adValue         ad value identifier.
     * @param source          request source.
     * @param siteSet         site set identifier.
     * @param trigger         trigger type.
     * @param type            event type.
     * @param bundle          application bundle id.
     * @param adDisplayType   display type code.
     * @param desc            ad description.
     * @param material        material payload.
     * @param scheme          scheme.
     * @param downloadUrl     download url.
     * @param h5Url           h5 url.
     * @param adAppName       app name for ad.
     * @param adAppBundle     bundle for ad target application.
     * @param adAppVersion    version for ad target application.
     * @param adAppCompany    company for ad target application.
     * @param uuid            report uuid.
     * @return call for the String response.
     */
    @FormUrlEncoded()
    @POST("common/adReport")
    Call<String> uploadAdReport(
            @Field("adKey") String adKey,
            @Field("adValue") String adValue,
            @Field("source") String source,
            @Field("siteSet") String siteSet,
            @Field("trigger") String trigger,
            @Field("type") String type,
            @Field("bundle") String bundle,
            @Field("adDisplayType") int adDisplayType,
            @Field("desc") String desc,
            @Field("material") String material,
            @Field("scheme") String scheme,
            @Field("downloadUrl") String downloadUrl,
            @Field("h5Url") String h5Url,
            @Field("adAppName") String adAppName,
            @Field("adAppBundle") String adAppBundle,
            @Field("adAppVersion") String adAppVersion,
            @Field("adAppCompany") String adAppCompany,
            @Field("uuid") String uuid);

    /**
     * Uploads ad cache diagnostics.
     *
     * @param uploadType report type marker.
     * @param curAid     current ad id field.
     * @param curCache   cached ad entries.
     * @param curLoaded  loaded ad entries.
     * @param ib         ib flag.
     * @param curBid     bidding entry.
     * @param curLoop    loop queue entries.
     * @param bundle     application bundle identifier.
     * @return call for the String response.
     */
    @FormUrlEncoded()
    @POST("common/curStatNew")
    Call<String> uploadCacheInfo(
            @Field("uploadType") String uploadType,
            @Field("cur_aid") String curAid,
            @Field("cur_cache") String curCache,
            @Field("cur_loaded") String curLoaded,
            @Field("ib") String ib,
            @Field("cur_bid") String curBid,
            @Field("cur_loop") String curLoop,
            @Field("bundle") String bundle);

    @FormUrlEncoded()
    @POST("wzcase/lmpdal")
    Call<AdAddkeyResponse> getShieldConfig(@Field("bundle") String bundle, @Field("smdid") String smdid);

    @FormUrlEncoded()
    @POST("wzcase/lmpdks")
    Call<AdAddkeyResponse> getFilterScope(@Field("bundle") String bundle, @Field("smdid") String smdid);

    @FormUrlEncoded()
    @POST("App/adReqLog")
    Call<String> adReqLog(@Field("requests") String requests);

    @FormUrlEncoded()
    @POST("user/userValue")
    Call<String> recordValue(@Field("value") String multiInfo);
}
