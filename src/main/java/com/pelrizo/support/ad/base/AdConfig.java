/*
 * Holds the application, the app name and a set of providers (Function0) for the location, user
 * id, timeout, fuse settings and loader filter that the ad code reads. Each provider value is
 * produced when the provider is invoked, not when the config is built. A config is made either
 * with the full public constructor or through AdConfigBuilder. build() goes through the private
 * constructor, which pulls every value from the builder's getters. Missing required builder values
 * then fail with an uninitialized-property exception before any AdConfig exists.
 */
package com.pelrizo.support.ad.base;

import android.app.Application;

import com.pelrizo.support.ad.base.config.BreakConfigModel;
import com.pelrizo.support.ad.base.loader.AdLoader;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

final public class AdConfig {
    private final Application application;
    private final String appName;
    /**
     * Like the other Function0 fields, this one is a provider that yields a fresh value each time
     * it is invoked, so it can follow changes in the app after construction.
     */
    private final Function0<String> cityCode;
    private final Function0<String> latitude;
    private final Function0<String> longitude;
    private final Function0<String> userId;
    private final Function0<String> smdid;
    private final Function0<Integer> timeOut;
    /**
     * 创意熔断时间
     */
    private final Function0<Long> adCodeFuseTime;
    /**
     * 创意熔断次数
     */
    private final Function0<Integer> adCodeFuseNt;
    /**
     * Provider for the break fuse settings; when built through the builder without a setter call,
     * its default returns null.
     */
    private final Function0<BreakConfigModel> breakFuseInfo;
    /**
     * Not final, unlike the other fields, but only the constructor assigns it here.
     */
    private Function0<? extends List<Class<? extends AdLoader>>> filterResolver;

    /**
     * Every argument is null-checked, so a null raises an exception naming that parameter. The
     * providers themselves are not invoked here.
     */
    public AdConfig(Application application, String appName, Function0<String> cityCode, Function0<String> latitude, Function0<String> longitude, Function0<String> userId, Function0<String> smdid, Function0<Integer> timeOut, Function0<Long> adCodeFuseTime, Function0<Integer> adCodeFuseNt, Function0<BreakConfigModel> breakFuseInfo, Function0<? extends List<Class<? extends AdLoader>>> filterResolver) {
        Intrinsics.checkNotNullParameter(application, "application");
        Intrinsics.checkNotNullParameter(appName, "appName");
        Intrinsics.checkNotNullParameter(cityCode, "cityCode");
        Intrinsics.checkNotNullParameter(latitude, "latitude");
        Intrinsics.checkNotNullParameter(longitude, "longitude");
        Intrinsics.checkNotNullParameter(userId, "userId");
        Intrinsics.checkNotNullParameter(smdid, "smdid");
        Intrinsics.checkNotNullParameter(timeOut, "timeOut");
        Intrinsics.checkNotNullParameter(adCodeFuseTime, "adCodeFuseTime");
        Intrinsics.checkNotNullParameter(adCodeFuseNt, "adCodeFuseNt");
        Intrinsics.checkNotNullParameter(breakFuseInfo, "breakFuseInfo");
        Intrinsics.checkNotNullParameter(filterResolver, "filterResolver");
        this.application = application;
        this.appName = appName;
        this.cityCode = cityCode;
        this.latitude = latitude;
        this.longitude = longitude;
        this.userId = userId;
        this.smdid = smdid;
        this.timeOut = timeOut;
        this.adCodeFuseTime = adCodeFuseTime;
        this.adCodeFuseNt = adCodeFuseNt;
        this.breakFuseInfo = breakFuseInfo;
        this.filterResolver = filterResolver;
    }

    public final Function0<Integer> getAdCodeFuseNt() {
        return this.adCodeFuseNt;
    }

    public final Function0<Long> getAdCodeFuseTime() {
        return this.adCodeFuseTime;
    }

    public final String getAppName() {
        return this.appName;
    }

    public final Application getApplication() {
        return this.application;
    }

    public final Function0<BreakConfigModel> getBreakFuseInfo() {
        return this.breakFuseInfo;
    }

    public final Function0<String> getCityCode() {
        return this.cityCode;
    }

    /**
     * The cast only narrows the wildcard type for callers; generics are erased, so no check
     * happens at runtime.
     */
    public final Function0<List<Class<? extends AdLoader>>> getFilterResolver() {
        return (Function0<List<Class<? extends AdLoader>>>) this.filterResolver;
    }

    public final Function0<String> getSmdid() {
        return this.smdid;
    }

    public final Function0<Integer> getTimeOut() {
        return this.timeOut;
    }

    public final Function0<String> getUserId() {
        return this.userId;
    }

    /** The names the ad parts use for getApplication() and getUserId(). */
    public final Application getContext() {
        // Each of these four getters returns the same Application object as getApplication().
        return this.application;
    }

    public final Application getAppContext() {
        return this.application;
    }

    public final Application getAppInfo() {
        return this.application;
    }

    public final Application getApp() {
        return this.application;
    }

    /**
     * Returns the same provider object as getUserId().
     */
    public final Function0<String> getUserIdProvider() {
        return this.userId;
    }

    /**
     * Reads the builder's getters in argument order, so with several required values missing, the
     * first one missing in that order is the one named in the exception. For example, a builder
     * lacking both application and cityCode fails naming "application".
     */
    private AdConfig(AdConfigBuilder adConfigBuilder) {
        this(adConfigBuilder.getApplication(), adConfigBuilder.getAppName(), adConfigBuilder.getCityCode(), adConfigBuilder.getLatitude(), adConfigBuilder.getLongitude(), adConfigBuilder.getUserId(), adConfigBuilder.getSmdid(), adConfigBuilder.getTimeOut(), adConfigBuilder.getAdCodeFuseTime(), adConfigBuilder.getAdCodeFuseNt(), adConfigBuilder.getBreakFuseInfo(), adConfigBuilder.getFilterResolver());
    }

    /**
     * The marker argument is ignored; build() passes null for it to reach the private constructor.
     */
    public AdConfig(AdConfigBuilder adConfigBuilder, DefaultConstructorMarker marker) {
        this(adConfigBuilder);
    }

    /**
     * Mutable staging object for AdConfig. The eight public fields have no default and must be set
     * before build(). breakFuseInfo, filterResolver, smdid and timeOut start with provider objects
     * whose invoke() returns null, so leaving them unset still builds.
     */
    public static final class AdConfigBuilder {
        public Function0<Integer> adCodeFuseNt;
        public Function0<Long> adCodeFuseTime;
        private Function0<BreakConfigModel> breakFuseInfo = BreakFuseInfoDefault.INSTANCE;
        public Function0<String> cityCode;
        private Function0<? extends List<Class<? extends AdLoader>>> filterResolver = FilterResolverDefault.INSTANCE;
        public Function0<String> latitude;
        public Function0<String> longitude;
        private Function0<String> smdid = SmdidDefault.INSTANCE;
        private Function0<Integer> timeOut = TimeOutDefault.INSTANCE;
        public Function0<String> userId;
        public Application application;
        public String appName;


        /**
         * Throws if any required value is unset. A builder can be changed after build() and built
         * again, because the built config keeps the provider references read at that moment.
         */
        public final AdConfig build() {
            return new AdConfig(this, null);
        }

        /**
         * Each required getter checks for null and throws the Kotlin uninitialized-property
         * exception naming the field. The trailing throw null is never reached, because the call
         * before it always throws.
         */
        public final Function0<Integer> getAdCodeFuseNt() {
            Function0<Integer> provider = this.adCodeFuseNt;
            if (provider != null) {
                return provider;
            }
            Intrinsics.throwUninitializedPropertyAccessException("adCodeFuseNt");
            throw null;
        }

        public final Function0<Long> getAdCodeFuseTime() {
            Function0<Long> provider = this.adCodeFuseTime;
            if (provider != null) {
                return provider;
            }
            Intrinsics.throwUninitializedPropertyAccessException("adCodeFuseTime");
            throw null;
        }

        public final String getAppName() {
            String name = this.appName;
            if (name != null) {
                return name;
            }
            Intrinsics.throwUninitializedPropertyAccessException("appName");
            throw null;
        }

        public final Application getApplication() {
            Application application = this.application;
            if (application != null) {
                return application;
            }
            Intrinsics.throwUninitializedPropertyAccessException("application");
            throw null;
        }

        /**
         * Defaulted fields need no null check because they start non-null and their setters reject
         * null.
         */
        public final Function0<BreakConfigModel> getBreakFuseInfo() {
            return this.breakFuseInfo;
        }

        public final Function0<String> getCityCode() {
            Function0<String> provider = this.cityCode;
            if (provider != null) {
                return provider;
            }
            Intrinsics.throwUninitializedPropertyAccessException("cityCode");
            throw null;
        }

        /**
         * Same unchecked narrowing as AdConfig.getFilterResolver(), returning the stored provider
         * as is.
         */
        public final Function0<List<Class<? extends AdLoader>>> getFilterResolver() {
            return (Function0<List<Class<? extends AdLoader>>>) this.filterResolver;
        }

        public final Function0<String> getLatitude() {
            Function0<String> provider = this.latitude;
            if (provider != null) {
                return provider;
            }
            Intrinsics.throwUninitializedPropertyAccessException("latitude");
            throw null;
        }

        public final Function0<String> getLongitude() {
            Function0<String> provider = this.longitude;
            if (provider != null) {
                return provider;
            }
            Intrinsics.throwUninitializedPropertyAccessException("longitude");
            throw null;
        }

        public final Function0<String> getSmdid() {
            return this.smdid;
        }

        public final Function0<Integer> getTimeOut() {
            return this.timeOut;
        }

        public final Function0<String> getUserId() {
            Function0<String> provider = this.userId;
            if (provider != null) {
                return provider;
            }
            Intrinsics.throwUninitializedPropertyAccessException("userId");
            throw null;
        }

        /**
         * Every setter rejects null through checkNotNullParameter, with the parameter reported as
         * "<set-?>".
         */
        public final void setAdCodeFuseNt(Function0<Integer> provider) {
            Intrinsics.checkNotNullParameter(provider, "<set-?>");
            this.adCodeFuseNt = provider;
        }

        public final void setAdCodeFuseTime(Function0<Long> provider) {
            Intrinsics.checkNotNullParameter(provider, "<set-?>");
            this.adCodeFuseTime = provider;
        }

        public final void setAppName(String name) {
            Intrinsics.checkNotNullParameter(name, "<set-?>");
            this.appName = name;
        }

        public final void setApplication(Application application) {
            Intrinsics.checkNotNullParameter(application, "<set-?>");
            this.application = application;
        }

        public final void setBreakFuseInfo(Function0<BreakConfigModel> provider) {
            Intrinsics.checkNotNullParameter(provider, "<set-?>");
            this.breakFuseInfo = provider;
        }

        public final void setCityCode(Function0<String> provider) {
            Intrinsics.checkNotNullParameter(provider, "<set-?>");
            this.cityCode = provider;
        }

        /**
         * Accepts a provider of any list of AdLoader subclasses; the wildcard is kept in the field
         * and narrowed only when read.
         */
        public final void setFilterResolver(Function0<? extends List<Class<? extends AdLoader>>> provider) {
            Intrinsics.checkNotNullParameter(provider, "<set-?>");
            this.filterResolver = provider;
        }

        public final void setLatitude(Function0<String> provider) {
            Intrinsics.checkNotNullParameter(provider, "<set-?>");
            this.latitude = provider;
        }

        public final void setLongitude(Function0<String> provider) {
            Intrinsics.checkNotNullParameter(provider, "<set-?>");
            this.longitude = provider;
        }

        public final void setSmdid(Function0<String> provider) {
            Intrinsics.checkNotNullParameter(provider, "<set-?>");
            this.smdid = provider;
        }

        /**
         * Replaces the default provider, whose invoke() returns null, with one that yields the
         * real timeout.
         */
        public final void setTimeOut(Function0<Integer> provider) {
            Intrinsics.checkNotNullParameter(provider, "<set-?>");
            this.timeOut = provider;
        }

        public final void setUserId(Function0<String> provider) {
            Intrinsics.checkNotNullParameter(provider, "<set-?>");
            this.userId = provider;
        }
    }
}
