package com.pelrizo.app.utils;

import android.content.Context;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Toast 工具类
 * 提供安全的 Toast 显示方法，自动处理主线程判断
 * 使用单例模式，便于复用
 *
 */
public final class ToastHelper {
    
    public static final ToastHelper INSTANCE = new ToastHelper();
    
    private ToastHelper() {
        // 私有构造函数，防止实例化
    }
    
    /**
     * 安全显示 Toast
     * 如果当前线程不是主线程，则不执行显示操作
     * 
     * @param context 上下文，如果为 null 则不显示
     * @param message Toast 消息内容
     */
    public void showToast(Context context, String message) {
        // 检查当前线程是否为主线程
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (context == null) {
                return; // 传入为空则不显示
            }
            Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
            
            toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 50);
            
            toast.show();
        }
    }
}
