/*
 * Builds two JSON strings about the app install and the device. One carries the package, channel,
 * version, device identifiers, model, brand and page links; the other carries device and session
 * ids from the risk helpers. The single shared instance holds no state, so each call reads fresh
 * values from its helpers. Identifiers pass through a URL-encoding helper that turns any encoding
 * failure into an empty string instead of an exception.
 */
package com.pelrizo.a.utils.device;

import android.content.Context;
import android.os.Build;

import com.google.gson.JsonObject;
import com.pelrizo.app.ServerUrls;
import com.pelrizo.app.utils.FraudHelper;
import com.pelrizo.app.utils.StringEncoder;
import com.pelrizo.app.utils.StringProvider;
import com.pelrizo.app.utils.TongdunManager;
import com.pelrizo.support.utils.utils.AndroidUtils;
import com.pelrizo.support.utils.utils.DeviceId;

import java.net.URLEncoder;

public final class DeviceInfoReporter {

    public static final DeviceInfoReporter INSTANCE = new DeviceInfoReporter();

    private DeviceInfoReporter() {
    }

    /**
     * Properties are added in a fixed order and serialized with toString into a compact JSON
     * object. A helper value that is null and is added without encodeUrl becomes a JSON null
     * through Gson's addProperty.
     */
    public final String buildDeviceJson(Context context) {
        JsonObject jsonObject = new JsonObject();

        jsonObject.addProperty("packageName", context.getPackageName());
        jsonObject.addProperty("extb", AndroidUtils.getApplicationExtra(context));
        jsonObject.addProperty("channel", AndroidUtils.getChannel(context));
        jsonObject.addProperty("version", AndroidUtils.getVersionCode(context));
        jsonObject.addProperty("showVersion", AndroidUtils.getVersionName(context));
        // Every report sends this flag as false.
        jsonObject.addProperty("isVertify", Boolean.FALSE);
        jsonObject.addProperty("openUDID", DeviceId.getInstance(context).getUuid().toString());
        String oaid = AndroidUtils.getOAID(context);
        // If getOAID returns null, URLEncoder.encode throws, and encodeUrl sends "" instead, so
        // the key is always present as a string.
        jsonObject.addProperty("oaid", encodeUrl(oaid));
        String androidId = AndroidUtils.getAndroidId(context);
        jsonObject.addProperty("aid", encodeUrl(androidId));
        String imei = AndroidUtils.getImei(context);
        // The IMEI goes through StringEncoder.encodeInverted first and is then URL-encoded, so a
        // reader of oiid must undo both steps in reverse order.
        jsonObject.addProperty("oiid", encodeUrl(StringEncoder.encodeInverted(imei)));
        ServerUrls serverUrls = ServerUrls.INSTANCE;
        // The key order does not follow the getter numbering: userPolicy takes T2, privacyPolicy
        // T1, invitePage T4 and rulePage T3.
        jsonObject.addProperty("userPolicy", serverUrls.getT2Url());
        jsonObject.addProperty("privacyPolicy", serverUrls.getT1Url());
        jsonObject.addProperty("invitePage", serverUrls.getT4Url());
        jsonObject.addProperty("rulePage", serverUrls.getT3Url());
        jsonObject.addProperty("applicationIdentity", AndroidUtils.getApplicationIdentity(context));
        jsonObject.addProperty("model", Build.MODEL);
        jsonObject.addProperty("brand", Build.BRAND);

        return jsonObject.toString();
    }

    /**
     * Only the first id is URL-encoded here; the other three are sent exactly as their helpers
     * return them.
     */
    public final String buildDeviceIdJson() {
        JsonObject jsonObject = new JsonObject();
        StringProvider stringProvider = StringProvider.INSTANCE;
        jsonObject.addProperty("smdid", encodeUrl(stringProvider.getShumeiDeviceId()));
        jsonObject.addProperty("tddid", TongdunManager.INSTANCE.getBlackbox());
        jsonObject.addProperty("sndid", FraudHelper.INSTANCE.getDeviceId());
        jsonObject.addProperty("smsid", stringProvider.getSessionId());
        return jsonObject.toString();
    }

    /**
     * Catching Throwable covers a NullPointerException from null input as well as encoding errors,
     * and both yield "". For example, "a b/c" encodes to "a+b%2Fc".
     */
    private String encodeUrl(String str) {
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (Throwable throwable) {
            return "";
        }
    }

}
