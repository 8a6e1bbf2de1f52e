/*
 * Gives toolbars a shared look and supplies fixed titles and resource ids for screens.
 * setupToolbar sets the back icon and a white background on the toolbar, then gives the status bar
 * the same white with light mode on. The remaining methods just return constants.
 */
package com.pelrizo.app.utils;

import android.app.Activity;
import android.graphics.Color;

import androidx.appcompat.widget.Toolbar;

import com.pelrizo.support.utils.utils.StatusBarUtil;
import com.lanrira.qupthapea.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * 通用 Toolbar 初始化辅助类
 */
public final class ToolbarHelper {

    public static final ToolbarHelper INSTANCE = new ToolbarHelper();
    
    private ToolbarHelper() {
        // 私有构造函数，防止实例化
    }
    
    /**
     * 初始化 Toolbar 和 StatusBar
     * 
     * @param activity 当前 Activity
     * @param toolbar 要设置的 Toolbar
     */
    public void setupToolbar(Activity activity, Toolbar toolbar) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(toolbar, "toolbar");
        
        // Parses to opaque white, and the same value is used for both the toolbar and the status
        // bar so they match.
        int colorValue = Color.parseColor("#FFFFFF");
        
        // 配置 Toolbar
        toolbar.setNavigationIcon(R.drawable.icon_generic_back_btn);
        toolbar.setBackgroundColor(colorValue);
        
        // 配置状态栏
        StatusBarUtil.setColor(activity, colorValue);
        StatusBarUtil.setLightMode(activity, true);
    }
    
    /**
     * 获取页面标题
     */
    public String getPageTitle() {
        // Returns an empty string rather than null, so callers can use the result directly.
        return "";
    }
    
    /**
     * 获取隐私协议弹窗标题
     */
    public String getProtocolTitle() {
        return "用户协议和隐私政策";
    }

    /**
     * 获取副标题
     */
    public String getSubtitle() {
        return "";
    }
    
    /**
     * 获取菜单资源 ID（feedback_menu）
     */
    public int getFeedbackMenuId() {
        // The id comes from the generated R class of the app module, so renaming the menu resource
        // breaks this reference at compile time.
        return R.menu.feedback_menu;
    }
    
    /**
     * 获取布局资源 ID
     */
    public int getFeedbackLayoutId() {
        // Layout id for the feedback screen, resolved the same way as the menu id above.
        return  R.layout.activity_feedback;
    }
}
