/*
 * Keeps app-wide settings in two places. Persistent values (install days and seconds, location
 * time, report flags) live in the game_pref SharedPreferences file. Per-process values (app
 * config, host info, DNS report and whether it was sent) live in static fields that start empty in
 * each process. Remote switches are read through ClickConfig on every call rather than cached.
 * refreshInstallInfo must run before getInstallDays, and so getPlanBGroup, can see anything other
 * than the default 0.
 */
package com.pelrizo.app.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import com.pelrizo.app.CustomApplication;
import com.pelrizo.app.config.ClickConfig;
import com.pelrizo.a.model.HostInfoModel;
import com.pelrizo.model.AppConfigModel;
import com.pelrizo.model.DnsReport;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * 应用设置和共享偏好实用程序。
 * <p>管理 SharedPreferences 中的应用设置，提供全局 HTTP 客户端单例，并记录应用安装
 * 天数/秒数。</p>
 *
 */
public final class AppSettings {

    public static final AppSettings INSTANCE = new AppSettings();

    /**
     * Kotlin's lazy runs OkHttpClientFactory once on first access and returns the same client from
     * then on.
     */
    private static final Lazy okHttpClient = LazyKt.lazy(OkHttpClientFactory.INSTANCE);

    private static AppConfigModel appConfig;

    private static DnsReport dnsReport;

    private static HostInfoModel hostInfo;

    private static boolean dnsReported;

    private AppSettings() {
        // util类，禁止实例化
    }

    /**
     * The preferences object is fetched on every call. apply() updates the in-memory values at
     * once and writes to disk in the background.
     */
    private SharedPreferences getPrefs() {
        SharedPreferences sharedPreferences = CustomApplication.Companion.getAppContext().getSharedPreferences("game_pref", Context.MODE_PRIVATE);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "CustomApplication.appCon\u2026ME, Context.MODE_PRIVATE)");
        return sharedPreferences;
    }

    /**
     * 持久化位置更新时间戳。
     * @param time 自纪元起的毫秒。
     */
    public void setLocationApplyTime(long time) {
        getPrefs().edit().putLong("location_apply_time", time).apply();
    }

    /**
     * 记录应用安装日期/时间到设置。
     *
     */
    private void recordInstallTime() {
        // For example, installed 36 hours ago gives 129,600,000 ms / 86,400,000 = 1 by integer
        // division, plus 1 = day 2; the install day itself counts as day 1. The seconds value is
        // 129,600.
        try {
            PackageInfo packageInfo = CustomApplication.Companion.getApp().getPackageManager().getPackageInfo(CustomApplication.Companion.getApp().getPackageName(), 0);
            long firstInstallTime = packageInfo.firstInstallTime;
            // 记录设备安装天数
            setInstallDays(((System.currentTimeMillis() - firstInstallTime) / TimeUnit.DAYS.toMillis(1L)) + 1);
            // 记录设备安装秒数
            setInstallSeconds((System.currentTimeMillis() - firstInstallTime) / 1000);
        } catch (Exception e) {
            // The checked exception from getPackageInfo is rethrown as-is, not wrapped, so callers
            // see the original type.
            throw sneakyThrow(e);
        }
    }

    /**
     * 设置安装天数
     */
    public void setInstallDays(long days) {
        getPrefs().edit().putLong("ad_install_days", days).apply();
    }

    /**
     * 设置安装秒数
     */
    public void setInstallSeconds(long seconds) {
        getPrefs().edit().putLong("ad_install_second", seconds).apply();
    }

    /**
     * 检查 PLAN_B 点击开关是否开启。
     *
     * @return 配置值为 "1" 时为 true，否则为 false。
     */
    public boolean isPlanBClickEnabled() {
        // Only the exact string "1" enables the switch; null or any other value gives false.
        return "1".equals(ClickConfig.getConfigValue("ad_plan_b_click_enable"));
    }

    /**
     * 返回 PLAN_B 实验的组标识符。
     *
     * @return 组 ID 字符串（"1" 或 "2"）。
     */
    public String getPlanBGroup() {
        // Returns "2" while the install day count is at or below the configured number. For
        // example, a config of "3" with 2 install days gives "2", and with 4 days gives "1". A
        // missing, blank or non-numeric config gives "1".
        String onlineParams = ClickConfig.getConfigValue("ad_plan_b_days_1");
        if (onlineParams == null || StringsKt.isBlank(onlineParams)) {
            return "1";
        }

        try {
            long days = getInstallDays();
            return Integer.parseInt(onlineParams) >= days ? "2" : "1";
        } catch (Exception error) {
            return "1";
        }
    }

    /**
     * 返回跟踪的安装天数计数。
     *
     * @return 未记录时为 0。
     */
    public long getInstallDays() {
        return getPrefs().getLong("ad_install_days", 0L);
    }

    /**
     * 检查 DNS 错误报告是否已启用。
     *
     * @return 如果启用，则为 true，否则为 false。
     */
    public boolean isDnsErrorReportEnabled() {
        return getPrefs().getBoolean("dns_error_msg_report", false);
    }

    /**
     * 为 DNS 错误报告启用/禁用。
     *
     * @param enable 当 true 时启用 DNS 错误报告。
     */
    public void setDnsErrorReportEnabled(boolean enable) {
        getPrefs().edit().putBoolean("dns_error_msg_report", enable).apply();
    }

    /**
     * 为 splash 错误报告启用/禁用。
     *
     * @param enable 当 true 时启用 splash 错误报告。
     */
    public void setSplashErrorEnabled(boolean enable) {
        getPrefs().edit().putBoolean("splash_error_enable", enable).apply();
    }

    /**
     * 获取共享的 OkHttp 客户端实例。
     * <p>全局 OkHttp 客户端单例，连接、读、写超时均为 5 秒。</p>
     * @return OkHttp 客户端实例。
     */
    public OkHttpClient getHttpClient() {
        // The null check throws if the lazy factory ever produced null, so callers always receive
        // a client.
        Object value = okHttpClient.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "<get-okHttpClient>(...)");
        return (OkHttpClient) value;
    }

    /**
     * 返回 DNS 报告
     */
    public DnsReport getDnsReport() {
        return dnsReport;
    }

    /**
     * 设置 DNS 报告
     */
    public void setDnsReport(DnsReport report) {
        dnsReport = report;
    }

    /**
     * 刷新安装日期时间戳。
     *
     */
    public void refreshInstallInfo() {
        recordInstallTime();
    }

    public void setAppConfig(AppConfigModel config) {
        appConfig = config;
    }

    public AppConfigModel getAppConfig() {
        return appConfig;
    }

    /**
     * 服务端下发的域名（App/dyd）
     */
    public HostInfoModel getHostInfo() {
        return hostInfo;
    }

    public void setHostInfo(HostInfoModel info) {
        hostInfo = info;
    }

    /**
     * 本次运行是否已上报过 DNS 污染
     */
    public boolean getDnsReported() {
        return dnsReported;
    }

    public void setDnsReported(boolean reported) {
        dnsReported = reported;
    }

    /**
     * 检查是否启用截图功能
     *
     * @return 未配置或配置值为 "0" 时为 true，否则为 false
     */
    public boolean isScreenShotEnabled() {
        // True when the value is missing, blank, exactly "0", or the lookup throws; any other
        // value, such as "1", gives false.
        try {
            String value = ClickConfig.getConfigValue("screen_shot_enable");
            if (value == null || StringsKt.isBlank(value)) {
                return true;
            }
            return "0".equals(value);
        } catch (Throwable error) {
            return true;
        }
    }

    // 不经包装地原样抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The generic cast is erased at runtime, so the original Throwable is thrown unchanged.
        // The RuntimeException return type lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
