package com.pelrizo.app.utils;

/**
 * 广告位类型枚举
 *
 */
public enum AdPosition {
    /**
     * 横幅广告位
     */
    BANNER,
    
    /**
     * 信息流广告位
     */
    INFO,
    
    /**
     * 底部广告位
     */
    BOTTOM
}
