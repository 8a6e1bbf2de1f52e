/*
 * Stand-in for the Cocos engine's HTTP client (the engine and the game's scripts are not rebuilt
 * here): the game's requests would go through the OkHttp client built from the app's resolver and
 * user agent.
 */
package org.cocos2dx.lib;

import okhttp3.OkHttpClient;

public final class Cocos2dxOkHttp {
    private static final Cocos2dxOkHttp INSTANCE = new Cocos2dxOkHttp();
    private OkHttpClient client = new OkHttpClient();

    public static Cocos2dxOkHttp getInstance() {
        return INSTANCE;
    }

    public void init(Cocos2dxOkHttpConfiguration configuration) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder().dns(configuration.dns);
        if (configuration.userAgent != null) {
            builder.addNetworkInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                    .header("User-Agent", configuration.userAgent).build()));
        }
        client = builder.build();
    }
}
