/*
 * Receives the result of a WeChat authorization and hands it to the callback of the handler that
 * ThirdPartyAuthManager last started. The SDK's handleIntent reads the incoming intent and calls
 * onResp, which turns the error code into either a success carrying the auth code or an error
 * message, then finishes the activity. The only link to WeChatAuth is the manager's static
 * handler.
 */
package com.pelrizo.support.thirdauth.platform.wechat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.pelrizo.support.thirdauth.AlipayConfig;
import com.pelrizo.support.thirdauth.ThirdPartyAuthManager;
import com.pelrizo.support.thirdauth.platform.AuthHandler;
import com.pelrizo.support.thirdauth.AuthCallback;

public class WeChatEntryActivity extends Activity implements IWXAPIEventHandler {
    private Context context;
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getApplicationContext();
        // Uses the app id currently in AlipayConfig, the same one WeChatAuth registered when it
        // started.
        api = WXAPIFactory.createWXAPI(this.context, AlipayConfig.INSTANCE.getWechatAppId(), true);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent consistent with the intent just handled when
        // this activity instance is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only ERR_OK with a SendAuth.Resp yields a code. User cancel and auth denied share one
        // message, a send failure forwards the SDK's errStr, and every other code gets a generic
        // failure message.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                if (resp instanceof SendAuth.Resp) {
                    notifySuccess(((SendAuth.Resp) resp).code);
                } else {
                    notifyError("非授权调用，请重试");
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                notifyError("用户已取消，请重试");
                break;
            case BaseResp.ErrCode.ERR_SENT_FAILED:
                notifyError(resp.errStr);
                break;
            case BaseResp.ErrCode.ERR_BAN:
            case BaseResp.ErrCode.ERR_UNSUPPORT:
            case BaseResp.ErrCode.ERR_COMM:
                notifyError("授权失败");
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                notifyError("用户已取消，请重试");
                break;
            default:
                notifyError("授权失败");
                break;
        }
        // Runs for every code, so the activity closes after delivering exactly one result.
        finish();
    }

    private void notifySuccess(String code) {
        // With no stored handler or no callback, the result is dropped without any notice.
        AuthHandler currentAuth = ThirdPartyAuthManager.INSTANCE.getCurrentAuth();
        if (null != currentAuth) {
            AuthCallback callback = currentAuth.getCallback();
            if (null != callback) {
                callback.onSuccess(code);
            }
        }
    }

    private void notifyError(String msg) {
        AuthHandler currentAuth = ThirdPartyAuthManager.INSTANCE.getCurrentAuth();
        if (null != currentAuth) {
            AuthCallback callback = currentAuth.getCallback();
            if (null != callback) {
                callback.onError(msg);
            }
        }
    }
}
