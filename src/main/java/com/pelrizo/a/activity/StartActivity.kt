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
import com.pelrizo.app.AppInitializer
import com.pelrizo.app.CustomApplication
import com.pelrizo.app.ServerUrls
import com.pelrizo.a.api.ApiExt
import com.pelrizo.a.api.ApiRpt
import com.pelrizo.a.api.AppApi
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
import com.pelrizo.model.ApiResponse
import com.pelrizo.model.AppBaseInfoModel
import com.pelrizo.model.AppConfigModel
import com.pelrizo.a.model.HostInfoModel
import com.pelrizo.a.model.RptConfigModel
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
import com.pelrizo.support.adp.filter.AdFilterManager
import com.pelrizo.support.adp.startup.AppStartReporter
import com.pelrizo.support.data.DomainProvider
import com.pelrizo.support.data.HttpManager
import com.pelrizo.support.data.HttpConfig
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

    var privacyAccepted = false
    private val mainHandler = Handler(Looper.getMainLooper())
    private val gson = Gson()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (AndroidUtils.getChannel(this) != "scb") {
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
        if (intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0) {
            finish()
            return
        }
        ChannelHelper.init(this)
        EventBus.getDefault().register(this)
        showPrivacyDialog()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun sendMsgToServe(event: ServeMsgEvent) {
        when (event.type) {
            ServeMsgType.DNS -> {
                if (!AppSettings.dnsReported) {
                    reportEvent(ServeMsgType.DNS.type, "检测到DNS污染")
                }
                AppSettings.dnsReported = true
            }
            ServeMsgType.DEFAULT -> {
                reportEvent(ServeMsgType.DEFAULT.type, event.msg ?: "")
            }
            else -> {}
        }
    }

    private fun reportEvent(code: String, message: String) {
        runCatching {
            val service = HttpManager.createService(AppApi::class.java)
            service.report(code, message).enqueue(null)
        }
    }

    private fun initAds() {
        AdManager.setInitialized(CustomApplication.getInitState() == 2)
        val adBuilder = AdConfig.AdConfigBuilder().apply {
            setApplication(CustomApplication.app)
            setAppName(AndroidUtils.getAppNameFromMetaData(CustomApplication.app))
            setCityCode { LocationTracker.getCityCode() }
            setLatitude { LocationTracker.getLatitude() }
            setLongitude { LocationTracker.getLongitude() }
            setAdCodeFuseNt {
                RemoteConfig.getValue("ad_code_fuse_nt")?.takeIf { it.isNotBlank() }?.let {
                    runCatching { it.toInt() }.getOrNull()
                } ?: 5
            }
            setAdCodeFuseTime {
                RemoteConfig.getValue("ad_code_fuse_time")?.takeIf { it.isNotBlank() }?.let {
                    runCatching { it.toLong() }.getOrNull()
                } ?: 600L
            }
            setUserId { AppSettings.getUserId() }
            setSmdid { FraudHelper.getDeviceId() }
            setTimeOut {
                (RemoteConfig.getValue("ad_time_out")?.trim()?.takeIf {
                    it.isNotBlank() 
                }?.toLongOrNull() ?: 4L).toLong()
            }
            setBreakFuseInfo {
                RemoteConfig.getValue("break_fuse_info")?.trim()?.takeIf { it.isNotBlank() }
            }
            setFilterResolver(AdChannelClassesProvider.INSTANCE)
        }
        AdManager.initialize(adBuilder.build())

        AdManager.addResolver(SdkInitializer())
        AdManager.addResolver(GdtSdkInitializer())
        AdManager.addResolver(KsAdProvider())
        AdManager.addResolver(BaiduBidder())

        val clickBuilder = VideoClickConfig.Builder().apply {
            setEnabled(true)
            setStrictMode(false)
            setDebug(false)
            setClickConfig(RemoteConfig.getValue("video_deeplink_click_config"))
        }
        VideoClickConfig.Builder.install(clickBuilder)
    }

    private class AdChannelClassesProvider private constructor() : () -> List<Class<out AdLoader>> {
        companion object {
            val INSTANCE = AdChannelClassesProvider()
        }

        override fun invoke(): List<Class<out AdLoader>> {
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
        if (oaid.isBlank()) {
            Handler(Looper.getMainLooper()).postDelayed({
                initNetwork()
            }, 500)
            return
        }
        initNetwork()
    }

    private fun showPrivacyDialog() {
        if (PrivacyManager.isAgreed(this)) {
            checkOaidAndInitData()
            return
        }
        val bundle = Bundle().apply {
            putString("protocol_title", ToolbarHelper.getProtocolTitle())
            putInt("protocol_content", R.string.lg_protocol)
            putStringArrayList("content_format_args", arrayListOf(ServerUrls.getT2Url(), ServerUrls.getT1Url()))
        }
        PrivacyAgreementDialog.show(this, bundle, object : PrivacyCallback {
            override fun onLinkClick(url: String) {
                BrowseActivity.launcher.start(this@StartActivity, url)
            }
            override fun onAgree(dialog: DialogFragment) {
                UMConfigure.submitPolicyGrantResult(CustomApplication.app, true)
                dialog.dismissAllowingStateLoss()
                PrivacyManager.setAgreed(this@StartActivity)
                checkOaidAndInitData()
            }
            override fun onDisagree(dialog: DialogFragment) {
                UMConfigure.submitPolicyGrantResult(CustomApplication.app, false)
                if (privacyAccepted) {
                    dialog.dismissAllowingStateLoss()
                    finish()
                } else {
                    ToastHelper.show(this@StartActivity, "进入应用前需要同意隐私政策，再次点击不同意将退出应用")
                    privacyAccepted = true
                }
            }
        })
    }

    private fun initNetwork() {
        val providers = mutableListOf<DomainProvider>()
        val gsonBuilder = GsonBuilder()
            .registerTypeAdapter(Int::class.javaPrimitiveType, IntTypeAdapter()).registerTypeAdapter(Int::class.javaPrimitiveType, IntTypeAdapter())
            .registerTypeAdapter(Double::class.javaPrimitiveType, DoubleTypeAdapter()).registerTypeAdapter(Double::class.javaPrimitiveType, DoubleTypeAdapter())
            .registerTypeAdapter(Float::class.javaPrimitiveType, FloatTypeAdapter()).registerTypeAdapter(Float::class.javaPrimitiveType, FloatTypeAdapter())
            .registerTypeAdapter(Long::class.javaPrimitiveType, LongTypeAdapter()).registerTypeAdapter(Long::class.javaPrimitiveType, LongTypeAdapter())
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
        fetchAppConfig()
    }

    private fun fetchAppConfig() {
        val api = HttpManager.createService(ApiRpt::class.java)
        api.getHostConfig().enqueue(object : Callback<ApiResponse<RptConfigModel>> {
            override fun onFailure(call: Call<ApiResponse<RptConfigModel>>, t: Throwable) {
                fetchExtConfig()
            }
            override fun onResponse(call: Call<ApiResponse<RptConfigModel>>, response: Response<ApiResponse<RptConfigModel>>) {
                if (response.body()?.code == 0) {
                    runCatching {
                        response.body()?.data?.scalar?.let { response1 ->
                            val vAppKeyModel = gson.fromJson(Vlog.d(this@StartActivity, response1), HostInfoModel::class.java)
                            AppSettings.hostInfo = vAppKeyModel
                            loadServerUrls()
                        }
                    }
                }
                fetchExtConfig()
            }
        })
    }

    private fun fetchExtConfig() {
        val api = HttpManager.createService(ApiExt::class.java)
        api.getExtConfig().enqueue(object : Callback<ApiResponse<AppBaseInfoModel>> {
            override fun onFailure(call: Call<ApiResponse<AppBaseInfoModel>>, t: Throwable) {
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
            override fun onResponse(call: Call<ApiResponse<AppBaseInfoModel>>, response: Response<ApiResponse<AppBaseInfoModel>>) {
                if (response.body()?.code == 0) {
                    runCatching {
                        response.body()?.data?.scalar?.let { response1 ->
                            val appBaseInfoModel = gson.fromJson(Vlog.d(this@StartActivity, response1), AppConfigModel::class.java)
                            AppSettings.appConfig = appBaseInfoModel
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

    private fun loadServerUrls() {
        val domains = mutableListOf<DomainProvider>()
        if (CustomApplication.isDebug()) {
            AppSettings.hostInfo?.w?.takeIf { it.isNotBlank() }?.let {
                domains.add(DomainProvider(it, "api-test.host.example"))
            }
            AppSettings.hostInfo?.d?.takeIf { it.isNotBlank() }?.let {
                domains.add(DomainProvider(it, "ad-test.host.example"))
            }
        } else {
            AppSettings.hostInfo?.w?.takeIf { it.isNotBlank() }?.let {
                domains.add(DomainProvider(it, "api.host.example"))
            }
            AppSettings.hostInfo?.d?.takeIf { it.isNotBlank() }?.let {
                domains.add(DomainProvider(it, "ad.host.example"))
            }
        }
        if (domains.isNotEmpty()) {
            HttpManager.registerHosts(domains)
        }
    }

    private fun startWhenReady(retry: Int = 0) {
        mainHandler.removeCallbacksAndMessages(null)
        val oaid = AndroidUtils.getOAID(this)
        if (oaid.isBlank() && retry < 3) {
            mainHandler.postDelayed({ retryStart(retry) }, 500)
            return
        }
        AppStartReporter.reportStart(this) { success ->
            if (success) {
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
                    setPositiveListener { startWhenReady() }
                    setNegativeListener { finish() }
                }.show(supportFragmentManager)
            }
        }
    }

    private fun retryStart(retry: Int) = startWhenReady(retry + 1)

    private fun initSdks() {
        ServerUrls.getRangersAppLog().takeIf { it.isNotBlank() }?.let { rangersUrl ->
            val config = InitConfig(
                rangersUrl,
                AndroidUtils.getChannel(this@StartActivity)
            )
            config.setUriConfig(0)
            AppLog.setEncryptAndCompress(true)
            config.setAutoStart(true)
            config.setAutoStart(true)
            AppLog.init(this, config)
        }

        LocationTracker.init(CustomApplication.app)
        AndroidUtils.getOAID(application)
        DeviceSdk.with(this).start()
        FraudHelper.init(CustomApplication.app)
        TongdunManager.init(CustomApplication.app)
        ShareTrace.init(CustomApplication.app, ServerUrls.getShareTrace())
        InstallShareManager.init(CustomApplication.app)
        UMConfigure.setLogEnabled(false)
        UMConfigure.preInit(this@StartActivity, ServerUrls.getUm(), AndroidUtils.getChannel(this@StartActivity))
        GlobalScope.launch {
            UMConfigure.init(
                CustomApplication.app,
                ServerUrls.getUm(),
                AndroidUtils.getChannel(this@StartActivity),
                UMConfigure.DEVICE_TYPE_PHONE,
                ""
            )
        }

        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
        AttributionSdk.getInstance().init(this, "YOUR_APP_KEY") { }
        StatsSdk.init(this, StatsOptions(CustomApplication.getInitState() == 2))

        initAds()
        initNetworkConfig()

        ThirdPartyAuthManager.init(ThirdAuthConfig(ServerUrls.getWeChat(), ServerUrls.getAlipay()))

        //图片加载工具
        DraweeConfig.newBuilder()
            .apply {
                f(object : BaseDraweeListener() {})
            }.also {
                Fresco.initialize(this, null, it.build())
            }

        AppSettings.init()
        AppInitializer.init(CustomApplication.app)
        StartupLoader.load()

    }

    private fun initNetworkConfig() {
        val networkConfig = RiskConfig.Builder(this).apply {
            setDebug(CustomApplication.isDebug())
        }.build()
        RiskSdk.getInstance().init(networkConfig)
    }

}
