/*
 * Counts recent failed ad loads per key (sid followed by sessionId) and blocks further loads once
 * too many accumulate within a time window. updateRecord adds a timestamped CBFuseModel on failure
 * and clears the key's list on success. canShow first drops entries older than the window and then
 * compares the remaining count with the limit. The limit and the window come from the break-fuse
 * entry whose sdkTag equals the request's sessionId, otherwise from the global defaults, and
 * otherwise 5 and 600 seconds.
 */
package com.pelrizo.support.ad.base.model;

import com.pelrizo.support.ad.base.AdRequest;
import com.pelrizo.support.ad.base.AdManager;
import com.pelrizo.support.ad.base.config.BreakAdnInfo;
import com.pelrizo.support.ad.base.config.BreakConfigModel;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class AdFrequencyLimiter {
    /**
     * Keyed by Intrinsics.stringPlus(sid, sessionId); each list holds one record per failure since
     * the last success.
     */
    private Map<String, List<CBFuseModel>> fuseRecords = new LinkedHashMap<>();

    private void removeExpired(String key, AdRequest request) {
        List<CBFuseModel> models = fuseRecords.get(key);
        if(models!=null){
            long now = System.currentTimeMillis();
            Iterator<CBFuseModel> iterator = models.iterator();
            while(iterator.hasNext()){
                CBFuseModel fuseModel = iterator.next();
                // Age is whole seconds by integer division. With a 600-second window, an entry 601
                // s old is removed, while one 600.9 s old gives 600 and is kept.
                if ((now - fuseModel.getTimeTemp()) / 1000 > getFuseTime(request)) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * The first config entry whose sdkTag matches wins; later duplicates are ignored.
     */
    private int getFuseCount(AdRequest request) {
        BreakConfigModel breakConfigModel = AdManager.INSTANCE.getConfig().getBreakFuseInfo().invoke();
        if (breakConfigModel != null) {
            List<BreakAdnInfo> config = breakConfigModel.getConfig();
            if (config != null) {
                for (BreakAdnInfo item : config) {
                    if (Intrinsics.areEqual(request.getSessionId(), item.getSdkTag())) {
                        return item.getAdCodeFuseNt();
                    }
                }
            }
        }
        // The global default is used only when no break-fuse entry matches; a null default becomes
        // 5.
        Integer defaultCount = AdManager.INSTANCE.getConfig().getAdCodeFuseNt().invoke();
        return defaultCount == null ? 5 : defaultCount;
    }

    private long getFuseTime(AdRequest request) {
        BreakConfigModel breakConfigModel = AdManager.INSTANCE.getConfig().getBreakFuseInfo().invoke();
        if (breakConfigModel != null) {
            List<BreakAdnInfo> config = breakConfigModel.getConfig();
            if (config != null) {
                for (BreakAdnInfo item : config) {
                    if (Intrinsics.areEqual(request.getSessionId(), item.getSdkTag())) {
                        return item.getAdCodeFuseTime();
                    }
                }
            }
        }
        Long defaultTime = AdManager.INSTANCE.getConfig().getAdCodeFuseTime().invoke();
        // A null default becomes 600, which is in seconds, matching the division in removeExpired.
        return defaultTime == null ? 600 : defaultTime;
    }

    public final boolean canShow(AdRequest info) {
        Intrinsics.checkNotNullParameter(info, "info");
        // The key must be built exactly as in updateRecord, or the records are never found.
        String key = Intrinsics.stringPlus(info.getSid(), info.getSessionId());
        removeExpired(key, info);
        List<CBFuseModel> list = fuseRecords.get(key);
        int count = list == null ? 0 : list.size();
        // With a limit of 5, four live failures give true and a fifth gives false, until one
        // expires or a success clears the list.
        return count < getFuseCount(info);
    }

    public final void updateRecord(AdRequest info, boolean success) {
        Intrinsics.checkNotNullParameter(info, "info");
        String key = Intrinsics.stringPlus(info.getSid(), info.getSessionId());
        // Success empties the list but keeps the key in the map.
        if(success){
            List<CBFuseModel> list = fuseRecords.get(key);
            if(list!=null){
                list.clear();
            }
        } else {
            List<CBFuseModel> list = fuseRecords.get(key);
            if(list==null){
                list = new ArrayList<>();
            }
            list.add(new CBFuseModel(key,System.currentTimeMillis()));
            // The put is needed when the list was just created; for an existing list it stores the
            // same reference again.
            fuseRecords.put(key,list);
        }
    }
}
