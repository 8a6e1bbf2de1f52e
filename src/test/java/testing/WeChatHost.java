package testing;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.a.a;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.lang.reflect.Field;

import org.robolectric.shadows.ShadowPackageManager;

/**
 * The WeChat app, which isn't here: installed as com.tencent.mm with WeChat's signing certificate
 * (the one the OpenSDK checks), and what it sends the app's WXEntryActivity, formed as the
 * OpenSDK's handleIntent reads it.
 */
public final class WeChatHost {
  public static final String PACKAGE = "com.tencent.mm";

  private WeChatHost() {
  }

  public static void install(Context context) throws Exception {
    Field cert = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
    cert.setAccessible(true);
    PackageInfo info = new PackageInfo();
    info.packageName = PACKAGE;
    info.signatures = new Signature[] {new Signature((String) cert.get(null))};
    ShadowPackageManager packages = shadowOf(context.getPackageManager());
    packages.installPackage(info);
    ComponentName launcher = new ComponentName(PACKAGE, PACKAGE + ".ui.LauncherUI");
    packages.addActivityIfNotPresent(launcher);
    IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
    filter.addCategory(Intent.CATEGORY_LAUNCHER);
    packages.addIntentFilterForActivity(launcher, filter);
  }

  /** WeChat's answer to a request the app sent. */
  public static Intent answer(Context context, BaseResp resp) {
    Bundle message = new Bundle();
    resp.toBundle(message);
    return toApp(context, message);
  }

  /** A request WeChat sends the app. */
  public static Intent request(Context context, BaseReq req) {
    Bundle message = new Bundle();
    req.toBundle(message);
    return toApp(context, message);
  }

  private static Intent toApp(Context context, Bundle message) {
    String content = "weixin://sendresp?appid=";
    return new Intent()
        .setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity")
        .putExtras(message)
        .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
        .putExtra("_mmessage_content", content)
        .putExtra("_mmessage_sdkVersion", Build.SDK_INT)
        .putExtra("_mmessage_appPackage", PACKAGE)
        .putExtra("_mmessage_checksum", a.a(content, Build.SDK_INT, PACKAGE));
  }
}
