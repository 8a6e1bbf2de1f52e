/*
 * Holds one loaded ad entry for the TTAdSdk path as an AdRequest, mapping the interface getters
 * onto values given at construction and driving one-shot tracker reporting. The loader builds it
 * through the defaulting constructor, which fills in the session tag when it is left out.
 * reportStartTrackers records the show and then sends the start URLs at most once per instance.
 * reportEndTrackers does the same for the end URLs. Each URL is first expanded by the interface's
 * buildUrl and then sent through trackUrl.
 */
package com.pelrizo.support.ad.pangolin.sdk;

import com.pelrizo.support.ad.base.AdRequest;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;
import java.util.Map;

public final class PangolinAdData implements AdRequest {

    private final boolean enabled;
    private final String adKey;
    private final String sourceName;
    private final List<String> startTrackers;
    private final List<String> endTrackers;
    private final String advertId;
    private final Integer adId;

    /**
     * Guard flags for the two report methods; they start false and are only ever set to true, so
     * each tracker list is sent at most once per instance.
     */
    private boolean startReported = false;
    private boolean endReported = false;

    private final String adFormat;
    private String extraInfo;
    private String token;
    private String adSlot;
    private final String sdkTag;

    /**
     * The tracker lists are kept as the references passed in, so any later change the caller makes
     * to those lists shows up in what the report methods send.
     */
    public PangolinAdData(
            boolean enabled,
            @NotNull String adKey,
            @Nullable Integer adId,
            @NotNull String advertId,
            @Nullable String adSlot,
            @Nullable String adFormat,
            @Nullable String sourceName,
            @NotNull List<String> startTrackers,
            @NotNull List<String> endTrackers,
            @Nullable Map<String, ? extends Object> extraMap,
            @Nullable String extraInfo,
            @Nullable String token,
            @NotNull String sdkTag
    ) {
        this.enabled = enabled;
        this.adKey = adKey;
        this.adId = adId;
        this.advertId = advertId;
        this.adSlot = adSlot;
        this.adFormat = adFormat;
        this.sourceName = sourceName;
        this.startTrackers = startTrackers;
        this.endTrackers = endTrackers;
        this.extraInfo = extraInfo;
        this.token = token;
        this.sdkTag = sdkTag;
    }

    @Nullable
    @Override
    public String getSessionId() {
        // The session id is the sdk tag, which is "tt" whenever the object is built through the
        // defaulting constructor with bit 0x1000 set, as the loader does.
        return sdkTag;
    }

    @NotNull
    @Override
    public String getSid() {
        return advertId;
    }

    @NotNull
    @Override
    public String buildUrl(@Nullable String rawUrl, @Nullable Map<String, String> callbackUrlHeaders) {
        // Delegates to the interface's default buildUrl with both arguments as given; the report
        // methods reach the same default through buildUrl$default instead.
        return AdRequest.DefaultImpls.buildUrl(this, rawUrl, callbackUrlHeaders);
    }

    @NotNull
    @Override
    public String getPlatform() {
        return adKey;
    }

    /** The app's placement key of the entry (as getPlatform). */
    @NotNull
    public String getAdKey() {
        return adKey;
    }

    /** The entry's slot id in the SDK (as getSid). */
    @NotNull
    public String getAdvertId() {
        return advertId;
    }

    @NotNull
    public List<String> getEndTrackers() {
        return this.endTrackers;
    }

    @Nullable
    public String getExtraInfo() {
        return this.extraInfo;
    }

    @NotNull
    public List<String> getStartTrackers() {
        return this.startTrackers;
    }

    @Override
    @Nullable
    public Integer getAdId() {
        return this.adId;
    }

    @Override
    @Nullable
    public String getPmt() {
        return this.adFormat;
    }

    @Override
    @Nullable
    public String getGid() {
        return this.token;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    @Override
    @Nullable
    public String getAdNetworkType() {
        return sourceName;
    }

    @Nullable
    @Override
    public String getOrigin() {
        return adSlot;
    }

    public void reportEndTrackers() {
        // The flag is set before any URL is sent, so a repeat call sends nothing, and if a send
        // throws partway the remaining URLs are never retried.
        if (!endReported) {
            endReported = true;
            for (String endTracker : getEndTrackers()) {
                // Mask 2 marks the headers argument as omitted, so its declared default is used
                // instead of the null passed here.
                String url = AdRequest.DefaultImpls.buildUrl$default(this, endTracker, null, 2, null);
                sendTrack(url);
            }
        }
    }

    public void reportStartTrackers() {
        // The show is recorded on every call, ahead of the guard, so only the tracker sends are
        // one-shot.
        flushEvents();
        if (!startReported) {
            startReported = true;
            for (String startTracker : getStartTrackers()) {
                String url = AdRequest.DefaultImpls.buildUrl$default(this, startTracker, null, 2, null);
                sendTrack(url);
            }
        }
    }

    public void sendTrack(@Nullable String url) {
        AdRequest.DefaultImpls.trackUrl(this, url);
    }

    public void flushEvents() {
        AdRequest.DefaultImpls.recordShown(this);
    }

    /**
     * Only bit 0x1000 of the mask is read, and it selects sdkTag. For example, the loader passes
     * 4096, which is 0x1000, so 4096 & 0x1000 is non-zero and the passed null becomes "tt"; with
     * mask 0 the passed value is kept.
     */
    public PangolinAdData(boolean enabled, String adKey, Integer adId, String advertId, String adSlot,
            String adFormat, String sourceName, List startTrackers, List endTrackers, Map extraMap,
            String extraInfo, String token, String sdkTag, int defaultMask, DefaultConstructorMarker marker) {
        // 未传入 sdkTag 时默认为 "tt"
        this(enabled, adKey, adId, advertId, adSlot, adFormat, sourceName, startTrackers, endTrackers, extraMap,
                extraInfo, token, (defaultMask & 0x1000) != 0 ? "tt" : sdkTag);
    }
}
