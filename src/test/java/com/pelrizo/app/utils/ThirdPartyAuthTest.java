package com.pelrizo.app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.lanrira.qupthapea.wxapi.WXEntryActivity;
import com.pelrizo.support.data.HttpConfig;
import com.pelrizo.support.data.HttpManager;
import com.pelrizo.support.thirdauth.ThirdAuthConfig;
import com.pelrizo.support.thirdauth.ThirdPartyAuthManager;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.backend.StandInBackend;
import testing.Await;
import testing.WeChatHost;

@RunWith(RobolectricTestRunner.class)
public class ThirdPartyAuthTest {
  private final StandInBackend backend = new StandInBackend();
  private final AtomicReference<String> code = new AtomicReference<>();
  private final AtomicReference<String> error = new AtomicReference<>();
  private Application app;
  private Activity activity;
  private String weChatId;

  private final ThirdPartyAuth.LoginCallback login = new ThirdPartyAuth.LoginCallback() {
    @Override public void onSuccess(String authCode) {
      code.set(authCode);
    }

    @Override public void onError(String errorMsg) {
      error.set(errorMsg);
    }
  };

  @Before public void setUp() {
    HttpManager.backendUrl = backend.start();
    app = RuntimeEnvironment.getApplication();
    HttpManager.init(new HttpConfig.Builder().setContext(app).build());
    weChatId = backend.data().getAsJsonObject("appConfig").get("weChat").getAsString();
    ThirdPartyAuthManager.init(new ThirdAuthConfig(weChatId, ""));
    activity = Robolectric.buildActivity(Activity.class).setup().get();
  }

  @After public void tearDown() {
    backend.stop();
    HttpManager.backendUrl = null;
  }

  /** The OpenSDK's auth request as it reaches WeChat; WeChat answers it through WXEntryActivity. */
  private WXEntryActivity answer(int errCode, String authCode) {
    Intent sent = shadowOf(app).getNextStartedActivity();
    assertEquals(WeChatHost.PACKAGE + ".plugin.base.stub.WXEntryActivity", sent.getComponent().getClassName());
    SendAuth.Req req = new SendAuth.Req(sent.getExtras());
    assertEquals("snsapi_userinfo", req.scope);
    SendAuth.Resp resp = new SendAuth.Resp();
    resp.errCode = errCode;
    resp.code = authCode;
    resp.state = req.state;
    return Robolectric.buildActivity(WXEntryActivity.class, WeChatHost.answer(app, resp)).create().get();
  }

  /** Sign-in with WeChat gives the caller WeChat's code and binds nothing. */
  @Test public void loginReturnsWeChatCode() throws Exception {
    WeChatHost.install(app);
    ThirdPartyAuth.INSTANCE.login(activity, "1", login);
    WXEntryActivity entry = answer(BaseResp.ErrCode.ERR_OK, "wx-code-1");

    assertEquals("wx-code-1", code.get());
    assertTrue(entry.isFinishing());
    assertTrue(backend.received("user/bind").isEmpty());
  }

  /** Sign-in and bind sends WeChat's code to user/bind. */
  @Test public void loginAndBindSendsCodeToBind() throws Exception {
    WeChatHost.install(app);
    AtomicReference<String> result = new AtomicReference<>();
    ThirdPartyAuth.INSTANCE.loginAndBind(activity, "1", new ThirdPartyAuth.BindCallback() {
      @Override public void onError(String errorMsg) {
        result.set("error " + errorMsg);
      }

      @Override public void success() {
        result.set("bound");
      }
    });
    answer(BaseResp.ErrCode.ERR_OK, "wx-code-2");
    Await.until(() -> result.get() != null);

    assertEquals("bound", result.get());
    Map<String, String> bind = backend.received("user/bind").get(0);
    assertEquals("wx-code-2", bind.get("authCode"));
    assertEquals("1", bind.get("bindType"));
    assertNull(bind.get("errMsg"));
  }

  /** No app id, no WeChat, a denied answer, no Alipay id: each error goes to user/bind and the caller gets its answer. */
  @Test public void errorsAreReportedToBind() throws Exception {
    String refusal = backend.data().getAsJsonObject("signin").getAsJsonObject("bindRefusal").get("msg").getAsString();
    ThirdPartyAuthManager.init(new ThirdAuthConfig(" ", ""));
    ThirdPartyAuth.INSTANCE.login(activity, "1", login);
    Await.until(() -> error.get() != null);

    ThirdPartyAuthManager.init(new ThirdAuthConfig(weChatId, ""));
    error.set(null);
    ThirdPartyAuth.INSTANCE.login(activity, "1", login);
    Await.until(() -> error.get() != null);
    assertNull(shadowOf(app).getNextStartedActivity());

    WeChatHost.install(app);
    error.set(null);
    ThirdPartyAuth.INSTANCE.login(activity, "1", login);
    answer(BaseResp.ErrCode.ERR_AUTH_DENIED, null);
    Await.until(() -> error.get() != null);

    error.set(null);
    ThirdPartyAuth.INSTANCE.login(activity, "2", login);
    Await.until(() -> error.get() != null);

    assertEquals(refusal, error.get());
    assertNull(code.get());
    List<Map<String, String>> binds = backend.received("user/bind");
    assertEquals("请初始化微信appid后再试", binds.get(0).get("errMsg"));
    assertEquals("请至应用市场安装微信", binds.get(1).get("errMsg"));
    assertEquals("用户已取消，请重试", binds.get(2).get("errMsg"));
    assertEquals("请初始化支付宝appid后再试", binds.get(3).get("errMsg"));
    assertEquals("2", binds.get(3).get("bindType"));
    for (Map<String, String> bind : binds) {
      assertFalse(bind.containsKey("authCode"));
    }
  }
}
