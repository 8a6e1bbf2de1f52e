package com.pelrizo.support.adp.api;

import com.pelrizo.support.adp.model.AdAddkeyResponse;
import com.pelrizo.support.data.BaseUrl;

import g.a0.c;
import g.a0.e_2;
import g.a0.o;
import g.d_2;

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
    @e_2()
    @o("common/adReport")
    d_2<String> uploadAdReport(
            @c("adKey") String adKey,
            @c("adValue") String adValue,
            @c("source") String source,
            @c("siteSet") String siteSet,
            @c("trigger") String trigger,
            @c("type") String type,
            @c("bundle") String bundle,
            @c("adDisplayType") int adDisplayType,
            @c("desc") String desc,
            @c("material") String material,
            @c("scheme") String scheme,
            @c("downloadUrl") String downloadUrl,
            @c("h5Url") String h5Url,
            @c("adAppName") String adAppName,
            @c("adAppBundle") String adAppBundle,
            @c("adAppVersion") String adAppVersion,
            @c("adAppCompany") String adAppCompany,
            @c("uuid") String uuid);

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
    @e_2()
    @o("common/curStatNew")
    d_2<String> uploadCacheInfo(
            @c("uploadType") String uploadType,
            @c("cur_aid") String curAid,
            @c("cur_cache") String curCache,
            @c("cur_loaded") String curLoaded,
            @c("ib") String ib,
            @c("cur_bid") String curBid,
            @c("cur_loop") String curLoop,
            @c("bundle") String bundle);

    @e_2()
    @o("wzcase/lmpdal")
    d_2<AdAddkeyResponse> getDasspDiadal(@c("bundle") String bundle, @c("smdid") String smdid);

    @e_2()
    @o("wzcase/lmpdks")
    d_2<AdAddkeyResponse> getDasspAddks(@c("bundle") String bundle, @c("smdid") String smdid);

    @e_2()
    @o("App/adReqLog")
    d_2<String> adReqLog(@c("requests") String requests);

    @e_2()
    @o("user/userValue")
    d_2<String> recordeValue(@c("value") String multiInfo);
}
