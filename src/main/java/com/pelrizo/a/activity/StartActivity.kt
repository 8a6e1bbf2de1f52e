/*
 * Drives the launch screen from privacy consent to the main screen. onCreate shows the consent
 * dialog. Once consent is stored, checkOaidAndInitData sets up the shared HTTP stack in
 * initNetwork, then fetchHostInfo and fetchExtConfig load remote host and app configuration in
 * sequence. A parsed config leads to startWhenReady, which waits briefly for an OAID and reports
 * the start; on success it initialises the SDKs and ads, opens AppActivity and finishes. Network
 * or server failures show a retry/exit dialog, and server alerts raised elsewhere arrive through
 * EventBus while the activity is registered.
 */
package com.pelrizo.a.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import cn.net.shoot.sharetracesdk.ShareTrace
import com.bytedance.applog.AppLog
import com.bytedance.applog.InitConfig
import com.bytedance.sdk.b.a.Vlog
import com.facebook.drawee.backends.pipeline.DraweeConfig
import com.facebook.drawee.backends.pipeline.Fresco
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.pelrizo.app.utils.AppInitializer
import com.pelrizo.app.CustomApplication
import com.pelrizo.app.ServerUrls
import com.pelrizo.app.api.AppConfigApi
import com.pelrizo.app.api.RptApi
import com.pelrizo.app.api.AppApi
import com.pelrizo.a.config.RemoteConfig
import com.pelrizo.app.config.ClickConfig
import com.pelrizo.a.config.StatsOptions
import com.pelrizo.a.config.http.DoubleTypeAdapter
import com.pelrizo.a.config.http.FloatTypeAdapter
import com.pelrizo.a.config.http.HttpDns
import com.pelrizo.a.config.http.IntTypeAdapter
import com.pelrizo.a.config.http.LongTypeAdapter
import com.pelrizo.a.event.ServeMsgEvent
import com.pelrizo.a.event.ServeMsgType
import com.pelrizo.model.ApiResponse2
import com.pelrizo.model.AppBaseInfoModel
import com.pelrizo.model.AppConfigModel
import com.pelrizo.a.model.HostInfoModel
import com.pelrizo.model.AppDydResponse
import com.pelrizo.a.startup.StartupLoader
import com.pelrizo.app.utils.AppSettings
import com.pelrizo.app.utils.ChannelHelper
import com.pelrizo.app.utils.FraudHelper
import com.pelrizo.app.utils.LocationTracker
import com.pelrizo.app.utils.TongdunManager
import com.pelrizo.app.utils.ToastHelper
import com.pelrizo.app.utils.ToolbarHelper
import com.pelrizo.app.web.BrowseActivity
import com.pelrizo.a.widget.dialog.CommonDialog
import com.pelrizo.support.ad.base.AdConfig
import com.pelrizo.support.ad.base.AdManager
import com.pelrizo.support.ad.base.loader.AdLoader
import com.pelrizo.support.ad.baidu.bidding.BaiduBidder
import com.pelrizo.support.ad.business.mantle.VideoClickConfig
import com.pelrizo.support.ad.gdt.bidding.GdtSdkInitializer
import com.pelrizo.support.ad.ks.provider.KsAdProvider
import com.pelrizo.support.ad.pangolin.sdk.SdkInitializer
import com.pelrizo.support.adp.AdCallbacks
import com.pelrizo.support.adp.listener.AppStateListener
import com.pelrizo.app.utils.GdtInstallOpenManager
import android.app.Activity
import com.pelrizo.support.adp.filter.AdFilterManager
import com.pelrizo.support.adp.startup.AppStartReporter
import com.pelrizo.support.data.DomainProvider
import com.pelrizo.support.data.HttpManager
import com.pelrizo.support.data.HttpConfig
import com.pelrizo.support.data.HostProvider
import com.pelrizo.app.activity.StartActivity.AdCodeFuseConfig
import com.pelrizo.app.activity.StartActivity.CachedUid
import com.pelrizo.app.activity.StartActivity.FinishActivity
import com.pelrizo.app.activity.StartActivity.InitInMainProcess
import com.pelrizo.app.activity.StartActivity.PrimaryText
import com.pelrizo.app.activity.StartActivity.ReloadAd
import com.pelrizo.app.activity.StartActivity.RewardTimeOut
import com.pelrizo.support.privacy.PrivacyAgreementDialog
import com.pelrizo.support.privacy.PrivacyCallback
import com.pelrizo.support.privacy.PrivacyManager
import com.pelrizo.support.utils.utils.AndroidUtils
import com.pelrizo.support.thirdauth.ThirdAuthConfig
import com.pelrizo.support.thirdauth.ThirdPartyAuthManager
import com.pelrizo.support.shareinstall.InstallShareManager
import com.lanrira.qupthapea.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.cocos2dx.lib.Cocos2dxOkHttp
import org.cocos2dx.lib.Cocos2dxOkHttpConfiguration
import sdk.thirdparty.core.attribution.AttributionSdk
import sdk.thirdparty.core.device.DeviceSdk
import sdk.thirdparty.core.risk.RiskConfig
import sdk.thirdparty.core.risk.RiskSdk
import sdk.thirdparty.core.stats.StatsSdk

class StartActivity : FragmentActivity() {

    /**
     * Set by the first refusal in the privacy dialog; the second refusal finishes the activity.
     */
    var disagreedOnce = false
    /**
     * Shared by startWhenReady so that removeCallbacksAndMessages(null) can drop any pending OAID
     * retry before a new attempt is queued.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Plain Gson without the numeric type adapters registered in initNetwork; used only to parse
     * the result of Vlog.d in the two config callbacks.
     */
    private val gson = Gson()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // FLAG_SECURE blocks screenshots and screen recording of this window; the "scb" channel is
        // the only one left without it.
        if (AndroidUtils.getChannel(this) != "scb") {
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
        // When an existing task is brought to the front, this instance finishes at once and
        // returns before registering with EventBus or showing any dialog.
        if (intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0) {
            finish()
            return
        }
        ChannelHelper.INSTANCE.initChannel(this)
        // Registered here so sendMsgToServe can receive events posted during startup; onDestroy
        // undoes it.
        EventBus.getDefault().register(this)
        showPrivacyDialog()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Called by EventBus on the posting thread. A DNS event sends one alert and then sets
     * dnsReported, so later DNS events send nothing while the flag holds. A DEFAULT event forwards
     * its message, sending an empty string when the message is null. Any other type is ignored.
     */
    @Subscribe
    fun sendMsgToServe(event: ServeMsgEvent) {
        when (event.type) {
            ServeMsgType.DNS -> {
                if (!AppSettings.INSTANCE.dnsReported) {
                    reportEvent(ServeMsgType.DNS.type, "检测到DNS污染")
                }
                AppSettings.INSTANCE.dnsReported = true
            }
            ServeMsgType.DEFAULT -> {
                reportEvent(ServeMsgType.DEFAULT.type, event.msg ?: "")
            }
            else -> {}
        }
    }

    private fun reportEvent(code: String, message: String) {
        // Any exception from creating the service or enqueueing is swallowed, so a failed alert
        // never interrupts startup; the call's result is not observed.
        runCatching {
            val service = HttpManager.createService(AppApi::class.java)
            service.sendAppAlert(code, message).enqueue(null)
        }
    }

    /**
     * Builds the ad configuration, initialises AdManager and only then adds the four SDK
     * resolvers. Location and fuse values are passed as lambdas, so they are read whenever
     * AdManager invokes them rather than once here.
     */
    private fun initAds() {
        AdManager.INSTANCE.setDebug(CustomApplication.isDebug())
        val adBuilder = AdConfig.AdConfigBuilder().apply {
            setApplication(CustomApplication.app)
            setAppName(AndroidUtils.getAppNameFromMetaData(CustomApplication.app))
            setCityCode { LocationTracker.getCityCode() }
            setLatitude { LocationTracker.getLatitude() }
            setLongitude { LocationTracker.getLongitude() }
            setAdCodeFuseNt {
                // Remote value parsed as an Int; a missing, blank or non-numeric value such as
                // "abc" falls back to 5.
                RemoteConfig.getValue("ad_code_fuse_nt")?.takeIf { it.isNotBlank() }?.let {
                    runCatching { it.toInt() }.getOrNull()
                } ?: 5
            }
            setAdCodeFuseTime {
                // Same pattern for a Long, falling back to 600 when the value is absent, blank or
                // unparsable.
                RemoteConfig.getValue("ad_code_fuse_time")?.takeIf { it.isNotBlank() }?.let {
                    runCatching { it.toLong() }.getOrNull()
                } ?: 600L
            }
            setUserId(CachedUid)
            setSmdid(PrimaryText)
            setTimeOut(RewardTimeOut(this))
            setBreakFuseInfo(AdCodeFuseConfig(this))
            setFilterResolver(AdChannelClassesProvider.INSTANCE)
        }
        AdManager.INSTANCE.initialize(adBuilder.build())

        AdManager.INSTANCE.addResolver(SdkInitializer())
        AdManager.INSTANCE.addResolver(GdtSdkInitializer())
        AdManager.INSTANCE.addResolver(KsAdProvider())
        AdManager.INSTANCE.addResolver(BaiduBidder())
        // The second SDK configuration repeats the user id, smdid and debug flag given to
        // AdManager. Its foreground callback calls handleOpenEvent(2), and its background callback
        // does nothing.
        AdCallbacks.initConfig(CustomApplication.app, AdCallbacks.SdkConfig().apply {
            uid = CachedUid
            smdid = PrimaryText
            isDebug = CustomApplication.isDebug()
            listener = object : AppStateListener {
                override fun onAppForeground(activity: Activity) {
                    GdtInstallOpenManager.INSTANCE.handleOpenEvent(2)
                }

                override fun onAppBackground() {
                }
            }
        })

        val clickBuilder = VideoClickConfig.Builder().apply {
            setEnabled(true)
            setStrictMode(false)
            setDebug(false)
            setClickConfig(RemoteConfig.getValue("video_deeplink_click_config"))
        }
        VideoClickConfig.Builder.install(clickBuilder)
    }

    /**
     * Singleton function object passed to setFilterResolver; the private constructor keeps
     * INSTANCE as the only instance.
     */
    private class AdChannelClassesProvider private constructor() : () -> List<Class<out AdLoader>> {
        companion object {
            val INSTANCE = AdChannelClassesProvider()
        }

        override fun invoke(): List<Class<out AdLoader>> {
            // Builds a new list on each call. When AdFilterManager.adFilterConfig is null the list
            // is empty. Otherwise each of the four flags that equals exactly "1" adds its loader
            // class, so tt = "1" and ks = "1" give [SdkInitializer, KsAdProvider].
            val classes = mutableListOf<Class<out AdLoader>>()
            AdFilterManager.adFilterConfig?.let { filter ->
                if (filter.tt == "1") classes.add(SdkInitializer::class.java)
                if (filter.gt == "1") classes.add(GdtSdkInitializer::class.java)
                if (filter.ks == "1") classes.add(KsAdProvider::class.java)
                if (filter.bd == "1") classes.add(BaiduBidder::class.java)
            }
            return classes
        }
    }

    private fun checkOaidAndInitData() {
        AndroidUtils.getOAID(this)
        val oaid = AndroidUtils.getOAID(this)
        // A blank OAID gets one 500 ms wait, after which initNetwork runs whether or not the OAID
        // has arrived. This handler is not mainHandler, so startWhenReady does not cancel it.
        if (oaid.isBlank()) {
            Handler(Looper.getMainLooper()).postDelayed({
                initNetwork()
            }, 500)
            return
        }
        initNetwork()
    }

    private fun showPrivacyDialog() {
        // When consent is already stored, the dialog is skipped and network setup starts directly.
        if (PrivacyManager.isAgreed(this)) {
            checkOaidAndInitData()
            return
        }
        val bundle = Bundle().apply {
            putString("protocol_title", ToolbarHelper.INSTANCE.getProtocolTitle())
            putInt("protocol_content", R.string.lg_protocol)
            // The two URLs are format arguments for the protocol text, in this order: T2 then T1.
            putStringArrayList("content_format_args", arrayListOf(ServerUrls.getT2Url(), ServerUrls.getT1Url()))
        }
        PrivacyAgreementDialog.show(this, bundle, object : PrivacyCallback {
            override fun onLinkClick(url: String) {
                BrowseActivity.launcher.start(this@StartActivity, url)
            }
            override fun onAgree(dialog: DialogFragment) {
                // The grant result is submitted before consent is stored locally and before
                // network setup begins.
                UMConfigure.submitPolicyGrantResult(CustomApplication.app, true)
                dialog.dismissAllowingStateLoss()
                PrivacyManager.setAgreed(this@StartActivity)
                checkOaidAndInitData()
            }
            override fun onDisagree(dialog: DialogFragment) {
                UMConfigure.submitPolicyGrantResult(CustomApplication.app, false)
                // The first refusal only shows a toast and sets disagreedOnce; the dialog stays
                // open.
                if (disagreedOnce) {
                    dialog.dismissAllowingStateLoss()
                    finish()
                } else {
                    ToastHelper.INSTANCE.showToast(this@StartActivity, "进入应用前需要同意隐私政策，再次点击不同意将退出应用")
                    disagreedOnce = true
                }
            }
        })
    }

    private fun initNetwork() {
        // Empty list: hosts are only registered later by loadServerUrls, after host info has been
        // fetched.
        val providers = mutableListOf<HostProvider>()
        // Gson matches adapters by exact type, so each numeric adapter is registered for both the
        // primitive and the boxed class to cover fields of either kind.
        val gsonBuilder = GsonBuilder()
            .registerTypeAdapter(Int::class.javaPrimitiveType, IntTypeAdapter()).registerTypeAdapter(Int::class.javaObjectType, IntTypeAdapter())
            .registerTypeAdapter(Double::class.javaPrimitiveType, DoubleTypeAdapter()).registerTypeAdapter(Double::class.javaObjectType, DoubleTypeAdapter())
            .registerTypeAdapter(Float::class.javaPrimitiveType, FloatTypeAdapter()).registerTypeAdapter(Float::class.javaObjectType, FloatTypeAdapter())
            .registerTypeAdapter(Long::class.javaPrimitiveType, LongTypeAdapter()).registerTypeAdapter(Long::class.javaObjectType, LongTypeAdapter())
        // One HttpDns instance and user agent are shared by HttpManager and the Cocos2dx OkHttp
        // client, so both resolve hosts and identify themselves the same way.
        val dns = HttpDns()
        val ua = AndroidUtils.getUserAgent(this)
        val config = HttpConfig.Builder().apply {
            setContext(CustomApplication.requireContext())
            setEnv(CustomApplication.getInitState())
            setGsonBuilder(gsonBuilder)
            setHostProviders(providers)
            setDns(dns)
            setUserAgent(ua)
        }.build()
        HttpManager.init(config)
        ClickConfig.init(application)
        Cocos2dxOkHttp.getInstance().init(
            Cocos2dxOkHttpConfiguration.Builder().dns(dns).userAgent(ua).build()
        )
        // HttpManager.init must already have run, because fetchHostInfo creates its service
        // through HttpManager.
        fetchHostInfo()
    }

    private fun fetchHostInfo() {
        val api = HttpManager.createService(RptApi::class.java)
        // Both outcomes continue to fetchExtConfig, so host info is optional. Only code 0 with a
        // non-null scalar updates hostInfo and registers hosts, and parse errors are swallowed by
        // runCatching.
        api.getAppDyd(packageName).enqueue(object : Callback<ApiResponse2<AppDydResponse>> {
            override fun onFailure(call: Call<ApiResponse2<AppDydResponse>>, t: Throwable) {
                fetchExtConfig()
            }
            override fun onResponse(call: Call<ApiResponse2<AppDydResponse>>, response: Response<ApiResponse2<AppDydResponse>>) {
                if (response.body()?.code == 0) {
                    runCatching {
                        response.body()?.data?.scalar?.let { scalar ->
                            val hostInfo = gson.fromJson(Vlog.d(this@StartActivity, scalar), HostInfoModel::class.java)
                            AppSettings.INSTANCE.hostInfo = hostInfo
                            loadServerUrls()
                        }
                    }
                }
                fetchExtConfig()
            }
        })
    }

    private fun fetchExtConfig() {
        val api = HttpManager.createService(AppConfigApi::class.java)
        // Unlike host info, the app config is required: every path except a parsed config shows a
        // retry/exit dialog whose positive button calls fetchExtConfig again.
        api.getAppBaseInfo(packageName).enqueue(object : Callback<ApiResponse2<AppBaseInfoModel>> {
            override fun onFailure(call: Call<ApiResponse2<AppBaseInfoModel>>, t: Throwable) {
                CommonDialog.Builder().apply {
                    setTitle("提示")
                    setContent("连接失败，请检查网络")
                    setContentGravity(Gravity.CENTER)
                    setPositiveText("重试")
                    setNegativeText("退出应用")
                    setPositiveListener { fetchExtConfig() }
                    setNegativeListener { finish() }
                }.show(supportFragmentManager)
            }
            override fun onResponse(call: Call<ApiResponse2<AppBaseInfoModel>>, response: Response<ApiResponse2<AppBaseInfoModel>>) {
                if (response.body()?.code == 0) {
                    runCatching {
                        // The return inside the inlined let and runCatching leaves onResponse and
                        // skips the fallback dialog below. An exception thrown by parsing or by
                        // startWhenReady is caught and falls through to that dialog.
                        response.body()?.data?.scalar?.let { scalar ->
                            val appConfig = gson.fromJson(Vlog.d(this@StartActivity, scalar), AppConfigModel::class.java)
                            ServerUrls.appConfig = appConfig
                            startWhenReady()
                            return
                        }
                    }
                    CommonDialog.Builder().apply {
                        setTitle("提示")
                        setContent("连接失败，请检查网络")
                        setContentGravity(Gravity.CENTER)
                        setPositiveText("重试")
                        setNegativeText("退出应用")
                        setPositiveListener { fetchExtConfig() }
                        setNegativeListener { finish() }
                    }.show(supportFragmentManager)
                } else {
                    // For a non-zero code or a missing body, the server's msg is shown when
                    // present; otherwise the default network message is shown.
                    CommonDialog.Builder().apply {
                        setTitle("提示")
                        setContent(response.body()?.msg ?: "连接失败，请检查网络")
                        setContentGravity(Gravity.CENTER)
                        setPositiveText("重试")
                        setNegativeText("退出应用")
                        setPositiveListener { fetchExtConfig() }
                        setNegativeListener { finish() }
                    }.show(supportFragmentManager)
                }
            }
        })
    }

    /**
     * Debug and release builds pair the same two hostInfo fields with different second arguments.
     * Only non-blank values become DomainProvider entries, and registerHosts is skipped when
     * neither is present.
     */
    private fun loadServerUrls() {
        val domains = mutableListOf<HostProvider>()
        if (CustomApplication.isDebug()) {
            AppSettings.INSTANCE.hostInfo?.w?.takeIf { it.isNotBlank() }?.let {
                domains.add(DomainProvider(it, "test.backend.example"))
            }
            AppSettings.INSTANCE.hostInfo?.d?.takeIf { it.isNotBlank() }?.let {
                domains.add(DomainProvider(it, "api-test.adnet.example"))
            }
        } else {
            AppSettings.INSTANCE.hostInfo?.w?.takeIf { it.isNotBlank() }?.let {
                domains.add(DomainProvider(it, "main.backend.example"))
            }
            AppSettings.INSTANCE.hostInfo?.d?.takeIf { it.isNotBlank() }?.let {
                domains.add(DomainProvider(it, "api.adnet.example"))
            }
        }
        if (domains.isNotEmpty()) {
            HttpManager.registerHosts(domains)
        }
    }

    /**
     * Waits up to three times for an OAID. With retry 0 and a blank OAID, it posts retryStart(0),
     * which calls startWhenReady(1). At retry 3 the check fails, so startup proceeds even with a
     * blank OAID after about 1.5 s of waiting at most.
     */
    private fun startWhenReady(retry: Int = 0) {
        // Clears any pending retry so repeated calls never run two retry chains at once.
        mainHandler.removeCallbacksAndMessages(null)
        val oaid = AndroidUtils.getOAID(this)
        if (oaid.isBlank() && retry < 3) {
            mainHandler.postDelayed({ retryStart(retry) }, 500)
            return
        }
        AppStartReporter.reportStart(this) { success ->
            if (success) {
                // SDKs are initialised only after a successful start report and before AppActivity
                // opens; finish removes this screen from the back stack.
                initSdks()
                startActivity(Intent(this@StartActivity, AppActivity::class.java))
                finish()
            } else {
                CommonDialog.Builder().apply {
                    setTitle("提示")
                    setContent("连接失败，请检查网络")
                    setContentGravity(Gravity.CENTER)
                    setPositiveText("重试")
                    setNegativeText("退出应用")
                    setPositiveListener(ReloadAd(this@StartActivity))
                    setNegativeListener(FinishActivity(this@StartActivity))
                }.show(supportFragmentManager)
            }
        }
    }

    /**
     * The default of -1 makes a bare retryStart() call startWhenReady(0).
     */
    fun retryStart(retry: Int = -1) = startWhenReady(retry + 1)

    /**
     * Runs only from the success branch of the AppStartReporter callback. UMConfigure.preInit is
     * called before the page collection mode is set. LocationTracker is initialised before
     * initAds, whose location lambdas read from it.
     */
    private fun initSdks() {
        // Event logging starts only when a non-blank URL is configured; the channel string is its
        // second argument.
        ServerUrls.getRangersAppLog().takeIf { it.isNotBlank() }?.let { rangersUrl ->
            val config = InitConfig(
                rangersUrl,
                AndroidUtils.getChannel(this@StartActivity)
            )
            config.setUriConfig(0)
            AppLog.setEncryptAndCompress(true)
            config.setAutoStart(true)
            AppLog.init(this, config)
        }

        LocationTracker.init(CustomApplication.app)
        AndroidUtils.getOAID(application)
        DeviceSdk.with(this).start()
        FraudHelper.INSTANCE.initAntiFraud(CustomApplication.app)
        TongdunManager.INSTANCE.scheduleRefresh(CustomApplication.app)
        ShareTrace.init(CustomApplication.app, ServerUrls.getShareTrace())
        InstallShareManager.init(CustomApplication.app)
        UMConfigure.setLogEnabled(false)
        UMConfigure.preInit(this@StartActivity, ServerUrls.getUm(), AndroidUtils.getChannel(this@StartActivity))
        // GlobalScope.launch without a dispatcher runs InitInMainProcess on Dispatchers.Default,
        // off the main thread, and is not tied to this activity's lifecycle.
        GlobalScope.launch {
            InitInMainProcess().run()
        }

        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
        AttributionSdk.getInstance().init(this, "YOUR_APP_KEY") { }
        StatsSdk.init(this, StatsOptions(CustomApplication.isDebug()))

        initAds()
        initRiskSdk()

        ThirdPartyAuthManager.init(ThirdAuthConfig(ServerUrls.getWeChat(), ServerUrls.getAlipay()))

        //图片加载工具
        DraweeConfig.newBuilder()
            .apply {
                setImagePerfDataListener(object : BaseDraweeListener() {})
            }.also {
                // Fresco is initialised with a DraweeConfig whose perf listener is an empty
                // BaseDraweeListener subclass.
                Fresco.initialize(this, null, it.build())
            }

        // These last three steps run after every SDK above has been initialised.
        AppSettings.INSTANCE.refreshInstallInfo()
        AppInitializer.INSTANCE.init(CustomApplication.app)
        StartupLoader.load()

    }

    /**
     * Builds a RiskConfig bound to this activity, with debug following the app's debug flag, and
     * passes it to the RiskSdk singleton.
     */
    private fun initRiskSdk() {
        val riskConfig = RiskConfig.Builder(this).apply {
            setDebug(CustomApplication.isDebug())
        }.build()
        RiskSdk.getInstance().init(riskConfig)
    }

}
