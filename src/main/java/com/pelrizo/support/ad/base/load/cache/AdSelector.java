/*
 * Turns a list of config ad requests for one ad key into a BaseInfoAd by asking registered loaders
 * to resolve each request. The loader list is copied from AdManager when the selector is created.
 * For each request, the loaders that are not blocked globally or for this key are tried in order,
 * and the first non-null result wins. When no request resolves, createAd returns null.
 */
package com.pelrizo.support.ad.base.load.cache;

import com.pelrizo.support.ad.base.AdManager;
import com.pelrizo.support.ad.base.config.AdOriginalInfo;
import com.pelrizo.support.ad.base.config.BaseInfoAd;
import com.pelrizo.support.ad.base.model.FilterAdInfo;
import com.pelrizo.support.ad.base.loader.AdLoader;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.TypeIntrinsics;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class AdSelector {

    private final List<AdLoader> adapters;

    public AdSelector() {
        adapters = new ArrayList<>();
        // Snapshot taken at construction: addAll copies the elements, so loaders registered with
        // the manager later are not seen by this selector.
        TypeIntrinsics.asMutableCollection(adapters).addAll(AdManager.instance.getResolvers());
    }

    //过滤到已经包含的和屏蔽的
    private List<AdLoader> filterAdapters(String adkey) {
        // The config's filter resolver yields loader classes to exclude for every key; a null
        // answer means nothing is excluded.
        List<Class<?>> blocked = (List) AdManager.instance.getConfig().getFilterResolver().invoke();
        if (blocked == null) {
            blocked = new ArrayList<>();
        }
        List<AdLoader> lst = new ArrayList<>();
        for (AdLoader resolver : adapters) {
            if (!isBlocked(adkey, blocked, resolver)) {
                lst.add(resolver);
            }
        }
        return lst;
    }

    /**
     * Matches by class name rather than Class identity, and checks both the global block list and
     * the per-key filter infos; a match in either blocks the loader.
     */
    private boolean isBlocked(String adkey, List<Class<?>> blocked, AdLoader resolver) {
        boolean found = false;
        for (Class<?> iterator : blocked) {
            if (Objects.equals(resolver.getClass().getName(), iterator.getName())) {
                // 如果在黑名单中找到了匹配项，则设置found为true并跳出循环
                found = true;
                break;
            }
        }
        // 该广告位已被过滤的适配器同样跳过
        for (FilterAdInfo filter : AdManager.instance.getRequestManager().getFilterInfos()) {
            if (Objects.equals(adkey, filter.getAdId()) && Objects.equals(resolver.getClass().getName(), filter.getResolver().getName())) {
                found = true;
                break;
            }
        }
        return found;
    }

    public final BaseInfoAd createAd(String adkey, List<com.pelrizo.support.ad.base.config.AdRequest> list, AdOriginalInfo orgInfo) {
        Intrinsics.checkNotNullParameter(adkey, "adkey");
        Intrinsics.checkNotNullParameter(list, "list");
        Intrinsics.checkNotNullParameter(orgInfo, "orgInfo");
        List<com.pelrizo.support.ad.base.AdRequest> lst = new ArrayList<>();
        for (com.pelrizo.support.ad.base.config.AdRequest ast : list) {
            // The filtered loader list is recomputed for each request rather than once per call.
            for (AdLoader resolver : filterAdapters(adkey)) {
                // A fresh cache AdRequest, with its own generated id and timestamp, is built for
                // every loader attempt.
                com.pelrizo.support.ad.base.AdRequest resolve = resolver.load(AdRequest.Companion.build(adkey, ast, orgInfo.getSus(), orgInfo.getCus()));
                if (resolve == null) {
                    continue;
                }
                lst.add(resolve);
                // Stops at the first loader that resolves, so each config request contributes at
                // most one entry, and a request no loader resolves contributes none.
                break;
            }
        }
        // Example: three requests of which two resolve give a BaseInfoAd holding two entries in
        // request order; zero resolved gives null.
        if (!lst.isEmpty()) {
            return new BaseInfoAd(adkey, orgInfo.getVer(), orgInfo.getSus(), orgInfo.getCus(), lst);
        }
        return null;
    }
}
