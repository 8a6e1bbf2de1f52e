/* Stand-in for the Cocos engine's HTTP settings (the engine is not rebuilt here); see Cocos2dxOkHttp. */
package org.cocos2dx.lib;

import okhttp3.Dns;

public final class Cocos2dxOkHttpConfiguration {
    final Dns dns;
    final String userAgent;

    private Cocos2dxOkHttpConfiguration(Builder builder) {
        dns = builder.dns;
        userAgent = builder.userAgent;
    }

    public static final class Builder {
        private Dns dns = Dns.SYSTEM;
        private String userAgent;

        public Builder dns(Dns dns) {
            this.dns = dns;
            return this;
        }

        public Builder userAgent(String userAgent) {
            this.userAgent = userAgent;
            return this;
        }

        public Cocos2dxOkHttpConfiguration build() {
            return new Cocos2dxOkHttpConfiguration(this);
        }
    }
}
