/*
 * Immutable description of one ad request handed to loaders, plus a Builder that assembles it from
 * a config AdRequest. The Builder gathers user, device, app and ad fields into a JSON object,
 * passes its text through Vlog.i, and wraps the result with a timestamp (and a dev flag in debug
 * mode) into the params string. The id generated for the payload is also stored as requestId. A
 * failure while assembling params is printed and leaves params empty rather than aborting the
 * build.
 */
package com.pelrizo.support.ad.base.load.cache;

import com.bytedance.sdk.b.a.Vlog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pelrizo.support.ad.base.AdManager;
import com.pelrizo.support.utils.utils.AndroidUtils;
import com.pelrizo.support.utils.utils.DebugUtils;
import com.pelrizo.support.utils.utils.DeviceId;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import kotlin.Result;

public final class AdRequest {

    /**
     * Named Companion but holds the Builder; callers create instances through
     * AdRequest.Companion.build.
     */
    public static final Builder Companion = new Builder();

    /**
     * One shared Gson serializes both the inner and the outer JSON object.
     */
    private static final Gson gson = new Gson();

    private final String adKey;

    private final Integer adId;

    private final String adnt;

    private final String pmt;

    private final String advertId;

    private final String origin;

    private final List<String> showUrls;

    private final List<String> clickUrls;

    private final Map<String, Object> extras;

    private final String params;


    /**
     * Holds the same generated id that is written as gi inside params.
     */
    private final String requestId;


    /**
     * Only adKey, advertId, showUrls and clickUrls are checked for null; the other arguments may
     * be null. The lists and the extras map are stored as given, without copying.
     */
    public AdRequest(String adKey, Integer adId, String adnt, String pmt, String advertId, String origin, List<String> showUrls, List<String> clickUrls, Map<String, ? extends Object> extras, String params,String requestId) {
        Intrinsics.checkNotNullParameter(adKey, "adKey");
        Intrinsics.checkNotNullParameter(advertId, "advertId");
        Intrinsics.checkNotNullParameter(showUrls, "sus");
        Intrinsics.checkNotNullParameter(clickUrls, "cus");
        this.adKey = adKey;
        this.adId = adId;
        this.adnt = adnt;
        this.pmt = pmt;
        this.advertId = advertId;
        this.origin = origin;
        this.showUrls = showUrls;
        this.clickUrls = clickUrls;
        // The unchecked cast only changes the generic type; the same map object is stored.
        this.extras = (Map<String, Object>) extras;
        this.params = params;
        this.requestId = requestId;
    }

    public final Integer getAdId() {
        return adId;
    }

    public final String getAdKey() {
        return adKey;
    }

    public final String getAdvertId() {
        return advertId;
    }

    public final String getOrigin() {
        return origin;
    }

    public final List<String> getClickUrls() {
        return clickUrls;
    }

    public final Map<String, Object> getExtras() {
        return extras;
    }

    public final String getPmt() {
        return pmt;
    }

    public final String getParams() {
        return params;
    }

    public final String getAdnt() {
        return adnt;
    }

    public final List<String> getShowUrls() {
        return showUrls;
    }

    public final String getRequestId() {return requestId;}

    public static final Gson getGson() {
        return gson;
    }

    public static final class Builder {

        private Builder() {}

        /**
         * Produces a 32-character hex string: a random UUID with its four dashes removed.
         */
        private String generateId() {
            String uuid = UUID.randomUUID().toString();
            Intrinsics.checkNotNullExpressionValue(uuid, "randomUUID().toString()");
            return StringsKt.replace(uuid, "-", "", false);
        }

        public final AdRequest build(String adKey, com.pelrizo.support.ad.base.config.AdRequest adInfo, List<String> sus, List<String> cus) {
            Intrinsics.checkNotNullParameter(adKey, "adkey");
            Intrinsics.checkNotNullParameter(adInfo, "adInfo");
            // Unix time in whole seconds, e.g. 1000999 ms becomes 1000; the same value goes into
            // the inner JSON as a string and into the outer JSON as a number.
            long tt = System.currentTimeMillis() / 1000;
            String gi = generateId();
            String params = "";
            Object result;
            // result stands in for a Kotlin Result: Unit on success, or a Failure wrapper holding
            // the throwable.
            try {
                JsonObject jsonObject = new JsonObject();
                // The user id comes from a provider function in the manager config, cast to
                // String.
                jsonObject.addProperty("ui", (String) com.pelrizo.support.ad.base.AdManager.instance.getConfig().getUserIdProvider().invoke());

                jsonObject.addProperty("gi", gi);
                jsonObject.addProperty("tt", String.valueOf(tt));
                jsonObject.addProperty("or", adInfo.getOrigin());
                jsonObject.addProperty("ou", DeviceId.getInstance(com.pelrizo.support.ad.base.AdManager.instance.getConfig().getContext()).getUuid().toString());
                // Concatenation with an empty string writes the id as text.
                jsonObject.addProperty("id", adInfo.getId() + "");
                jsonObject.addProperty("smdid", (String) com.pelrizo.support.ad.base.AdManager.instance.getConfig().getSmdid().invoke());
                jsonObject.addProperty("bn", com.pelrizo.support.ad.base.AdManager.instance.getConfig().getContext().getPackageName());
                jsonObject.addProperty("eb", AndroidUtils.getApplicationExtra(com.pelrizo.support.ad.base.AdManager.instance.getConfig().getContext()));
                JsonObject param = new JsonObject();
                param.addProperty("tt", tt);
                // The dev flag is added only in debug mode; otherwise the outer object carries
                // just tt and params.
                if (AdManager.instance.isDebug()) {
                    param.addProperty("dev", 1);
                }
                // The inner JSON text is passed to Vlog.i together with the app context, and only
                // its return value is sent on, as the params property.
                String encodedParams = Vlog.i(com.pelrizo.support.ad.base.AdManager.instance.getConfig().getContext(), AdRequest.getGson().toJson(jsonObject));
                param.addProperty("params", encodedParams);
                // params is reassigned only after every step above succeeds, so any throw leaves
                // it as the empty string.
                params = AdRequest.getGson().toJson(param);
                Intrinsics.checkNotNullExpressionValue(params, "gson.toJson(jsonObject)");
                result = Unit.INSTANCE;
            } catch (Throwable throwable) {
                result = ResultKt.createFailure(throwable);
            }
            // Extracts the throwable when result is a Failure, and null otherwise.
            Throwable error = (result instanceof Result.Failure ? ((Result.Failure) result).exception : null);
            if (error != null) {
                error.printStackTrace();
                // DebugUtils receives Unit, not the throwable, so the cause appears only in the
                // printed stack trace.
                DebugUtils.log(Unit.INSTANCE);
            }

            // Null adnt, pmt and sid become empty strings, and null sus or cus become new empty
            // lists, so the constructor's null checks on advertId and the URL lists pass; gi is
            // passed as the requestId.
            return new AdRequest(adKey, adInfo.getId(), adInfo.getAdnt() == null ? "" : String.valueOf(adInfo.getAdnt()), adInfo.getPmt() == null ? "" : String.valueOf(adInfo.getPmt()), adInfo.getSid() == null ? "" : adInfo.getSid(), adInfo.getOrigin(), sus == null ? new ArrayList<>() : sus, cus == null ? new ArrayList<>() : cus, adInfo.getExt(), params,gi);

        }
    }
}
