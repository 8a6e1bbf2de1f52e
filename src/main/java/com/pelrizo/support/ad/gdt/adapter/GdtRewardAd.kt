/*
 * Wraps a raw reward video ad object but caches nothing: every content getter resolves the ad JSON
 * again from the node argument it receives. findAdNode chains four lookups through
 * AdProvider.AdProviderKt.getAppNameValue. Each getter casts the result to JSONObject and reads a
 * top-level field or one from a nested object. A null node returns "" at once. A null lookup, a
 * failed cast or a missing nested object throws, and the catch turns that into "". rawAd is only
 * returned by getAd; the getters never read it.
 */
package com.pelrizo.support.ad.gdt.adapter

import com.pelrizo.support.ad.base.config.AdMaterialModel
import com.pelrizo.support.ad.base.provider.AdFormType
import com.pelrizo.support.ad.base.provider.AdProvider
import com.pelrizo.support.ad.base.provider.AdSourceType
import org.json.JSONObject

/**
 * 广点通广告适配器（激励视频广告）
 *
 * 负责从广点通广告对象中提取广告信息JSON数据
 *
 * @property adFormType 广告样式类型，默认为REWARD
 * @property sourceType 广告渠道类型，默认为GDT
 */
internal class GdtRewardAd(
    private val rawAd: Any?,
    private val adId: String,
    private val adFormType: AdFormType = AdFormType.REWARD,
    private val sourceType: AdSourceType = AdSourceType.GDT
) : AdProvider {
    // 逐层提取节点内部的字段，任一层为空则返回null
    private fun findAdNode(node: Any?): Any? =
        lookupValue("", node)
            ?.let { lookupValue("", it) }
            ?.let { lookupValue("", it) }
            ?.let { lookupValue("", it) }


    override fun getAd(): Any? = rawAd

    override fun getAdBundle(node: Any?): String {
        try {
            // Checked first so findAdNode is never started from null; any other node is trusted to
            // reach the JSON after four lookups.
            if (node == null) return ""
            val adNode = findAdNode(node)
            // If findAdNode returned null or a non-JSON value, this cast throws and the getter
            // returns "".
            val adJson = adNode as JSONObject
            // getJSONObject throws when the nested object is missing, while optString gives "" for
            // a missing field inside it, so only the first case goes through the catch.
            return adJson.getJSONObject("")?.optString("packagename")?.toString() ?: ""
        } catch (e: Throwable) {
            return ""
        }
    }


    override fun getAdCompany(node: Any?): String {
        try {
            if (node == null) return ""
            val adNode = findAdNode(node)
            val adJson = adNode as JSONObject
            // Company name is read from the top-level JSON, not the nested object used for
            // package, logo, name and version.
            return adJson.optString("corporation_name") ?: ""
        } catch (e: Throwable) {
            return ""
        }
    }

    override fun getAdDesc(node: Any?): String {
        try {
            if (node == null) return ""
            val adNode = findAdNode(node)
            val adJson = adNode as JSONObject
            // Uses optString, so unlike the banner adapter, a missing desc yields "" without
            // throwing.
            return adJson.optString("desc") ?: ""
        } catch (e: Throwable) {
            return ""
        }
    }

    override fun getAdDownloadUrl(node: Any?): String {
        try {
            if (node == null) return ""
            val adNode = findAdNode(node)
            val adJson = adNode as JSONObject
            // Shares the nested object with the package, logo, name and version getters.
            return adJson.getJSONObject("")?.optString("")?.toString() ?: ""
        } catch (e: Throwable) {
            return ""
        }
    }

    override fun getAdFormType(): AdFormType = adFormType

    override fun getAdIcon(node: Any?): String {
        try {
            if (node == null) return ""
            val adNode = findAdNode(node)
            val adJson = adNode as JSONObject
            return adJson.getJSONObject("")?.optString("applogo")?.toString() ?: ""
        } catch (e: Throwable) {
            return ""
        }
    }

    override fun getAdId(): String = adId

    override fun getAdInfoModel(): AdMaterialModel? {
        // Builds the model from this adapter; since the getters need a node, its contents depend
        // on what node buildAdInfoModel supplies.
        return AdProvider.AdProviderKt.buildAdInfoModel(this)

    }

    override fun getAdName(node: Any?): String {
        try {
            if (node == null) return ""
            val adNode = findAdNode(node)
            val adJson = adNode as JSONObject
            return adJson.getJSONObject("")?.optString("appname")?.toString() ?: ""
        } catch (e: Throwable) {
            return ""
        }
    }


    override fun getAdVersion(node: Any?): String {
        try {
            if (node == null) return ""
            val adNode = findAdNode(node)
            val adJson = adNode as JSONObject
            return adJson.getJSONObject("")?.optString("appvername")?.toString() ?: ""
        } catch (e: Throwable) {
            return ""
        }
    }

    override fun getAppNameForKey(keyCode: String, node: Any?): Any? {
        // The keyed getters each pass this, keyCode and node unchanged to a different AdProviderKt
        // helper.
        return AdProvider.AdProviderKt.getFieldValue(this, keyCode, node)
    }

    override fun getAppNameForKeySup(keyCode: String, node: Any?): Any? {
        return AdProvider.AdProviderKt.getSuper1FieldValue(this, keyCode, node)
    }

    override fun getAppNameForKeySup5(keyCode: String, node: Any?): Any? {
        return AdProvider.AdProviderKt.getSuper5FieldValue(this, keyCode, node)
    }

    override fun getAppNameForKeySup6(keyCode: String, node: Any?): Any? {
        return AdProvider.AdProviderKt.getSuper6FieldValue(this, keyCode, node)
    }

    override fun getAppNameForKeySupSup(keyCode: String, node: Any?): Any? {
        return AdProvider.AdProviderKt.getSuper2FieldValue(this, keyCode, node)
    }

    override fun getAppNameForKeySupSupSup(keyCode: String, node: Any?): Any? {
        return AdProvider.AdProviderKt.getSuper3FieldValue(this, keyCode, node)
    }

    override fun getAppNameForKeySupSupSup3(keyCode: String, node: Any?): Any? {
        return AdProvider.AdProviderKt.getSuper4FieldValue(this, keyCode, node)
    }

    override fun release() {
        // Hands this adapter to saveAdInfoAsync; no state is held here to clear.
        AdProvider.AdProviderKt.saveAdInfoAsync(this)
    }

    override fun getSourceType(): AdSourceType = sourceType

    fun lookupValue(
        keyCode: String,
        node: Any?
    ): Any? {
        // Used four times by findAdNode; it binds this adapter as the first argument of
        // getAppNameValue.
        return AdProvider.AdProviderKt.getAppNameValue(this, keyCode, node)
    }
}
