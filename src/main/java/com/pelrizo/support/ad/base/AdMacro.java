package com.pelrizo.support.ad.base;

public enum  AdMacro {
    /**
     * bundle包名
     */
    BUNDLE("_~BUNDLE~_"),
    /**
     * extb  取自 meta-data 的 extb
     */
    EXTB("_~EXTB~_"),
    /**
     * sid  广告请求的sid
     */
    SID("_~SID~_"),
    /**
     * id  广告id
     */
    ID("_~ID~_"),
    /**
     * openUdid
     */
    OPENUDID("_~OPENUDID~_"),
    /**
     *  or  请求参数or
     */
     OR("_~OR~_"),
    /**
     * bp  由外部宏参数传入
     */
     BP("_~BP~_"),


    /**
     * brand  获取设备品牌信息
     */
     BRAND("_~BRAND~_"),


    /**
     * model  获取设备型号
     *
     */
    MODEL("_~MODEL~_"),


    /**
     * channel  获取apk渠道号
     *
     */
    CHANNEL("_~CHANNEL~_"),

    /**
     * schannel 二级渠道号
     */
    SCHANNEL("_~SCHANNEL~_"),


    /**
     * adnt  广告平台标识
     *
     *
     */
    ADNT("_~ADNT~_"),

    /**
     * pmt  请求参数pmt
     *
     *
     */
    PMT("_~PMT~_"),

    /**
     * bid  由外部宏参数传入
     */
    BID("_~BID~_"),


    /**
     * si  由外部宏参数传入
     */
    SI("_~SI~_"),

    /**
     *aid 当前广告平台的appId
     */
    AID("_~AID~_"),

    /**
     * ua  系统获取的ua
     */
    UA("_~UA~_"),
    /**
     * dh  设备高度 单位px
     */
    DH("_~DH~_"),
    /**
     * dw    设备宽度 单位px
     */
    DW("_~DW~_"),
    /**
     * oaid  OAID
     */
    OAID("_~OAID~_"),
    /**
     * adid  AndroidId
     */
    ADID("_~ADID~_"),
    /**
     * dimd  设备imei编码后转小写
     */
    DIMD("_~DIMD~_"),

    /**
     * lwp  由外部宏参数传入
     */
    LWP("_~LWP~_"),

    /**
     * token  由外部宏参数传入
     */
    TOKEN("_~TOKEN~_"),

    WXI("_~WXI~_"),

    OSV("_~OSV~_"),

    /**
     * gid 请求参数gid
     */
    GID("_~GID~_");


    private final String value;

    private AdMacro(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
