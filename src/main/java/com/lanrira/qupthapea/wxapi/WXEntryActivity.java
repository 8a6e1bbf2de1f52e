/*
 * Receives WeChat requests through the inherited WeChat entry activity and acts only on
 * show-message requests. It asks the package manager for this app's own launch intent, starts that
 * intent when one exists or shows a long toast when none does, and finishes this activity in
 * either case.
 */
package com.lanrira.qupthapea.wxapi;

import android.content.Intent;
import android.widget.Toast;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.pelrizo.support.thirdauth.platform.wechat.WeChatEntryActivity;

/**
 * @Description: 微信回调
 */
public class WXEntryActivity extends WeChatEntryActivity {

    /**
     * Requests of any other type are not handled here.
     */
    @Override
    public void onReq(BaseReq req) {
        if (req.getType() == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX) {
            onShowMessageFromWX((ShowMessageFromWX.Req) req);
        }
    }

    private void onShowMessageFromWX(ShowMessageFromWX.Req req) {
        WXMediaMessage msg = req.message;
        WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
        Intent i = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (i == null) {
            Toast.makeText(this, "未安装", Toast.LENGTH_LONG).show();
        } else {
            startActivity(i);
        }
        finish();
    }
}
