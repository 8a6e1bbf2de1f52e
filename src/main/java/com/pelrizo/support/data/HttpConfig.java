/*
 * Holds the settings that HttpManager.init reads to set up its HTTP stack, and is built through
 * the nested Builder. The Builder starts with empty lists and an empty map, env 0 and no DNS or
 * user agent. build refuses to run until a context has been set. The constructor copies the
 * Builder's references, so a list passed to setHostProviders is shared with the config.
 */
package com.pelrizo.support.data;

import android.content.Context;

import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import okhttp3.Dns;
import okhttp3.Interceptor;

public final class HttpConfig {
  final Context context;
  final GsonBuilder gsonBuilder;
  final HashMap<String, String> commonParams;
  final List<String> paramNames;
  final List<HostProvider> hostProviders;
  /**
   * createService reads this value: 1 selects the pre URL, 2 the test URL, and any other value the
   * release URL.
   */
  final int env;
  final List<Interceptor> interceptors;
  final List<Interceptor> networkInterceptors;
  final String userAgent;
  final Dns dns;

  public static final class Builder {
    private Context context;
    private GsonBuilder gsonBuilder;
    private List<String> paramNames = new ArrayList<>();
    private HashMap<String, String> commonParams = new HashMap<>();
    private List<HostProvider> hostProviders = new ArrayList<>();
    private List<Interceptor> interceptors;
    private List<Interceptor> networkInterceptors;
    private String userAgent;
    private int env = 0;

    public HttpConfig build() {
      if (context == null) {
        throw new IllegalStateException("context == null");
      }
      return new HttpConfig(this);
    }

    private Dns dns;

    public Builder setDns(Dns dns) {
      this.dns = dns;
      return this;
    }

    public Builder setContext(Context context) {
      Objects.requireNonNull(context, "scheme == null");
      this.context = context;
      return this;
    }

    public Builder setEnv(int newEnv) {
      // Only 0, 1 and 2 are accepted. Any other value, for example 5, throws at once and nothing
      // is stored.
      if (newEnv == 0 || newEnv == 1 || newEnv == 2) {
        env = newEnv;
      } else {
        throw new NullPointerException("env wrong");
      }
      return this;
    }

    public Builder setGsonBuilder(GsonBuilder gsonBuilder) {
      this.gsonBuilder = gsonBuilder;
      return this;
    }

    /**
     * Must not be null, because init loops over this list.
     */
    public Builder setHostProviders(List<HostProvider> providers) {
      hostProviders = providers;
      return this;
    }

    public Builder setUserAgent(String userAgent) {
      this.userAgent = userAgent;
      return this;
    }
  }

  private HttpConfig(Builder builder) {
    this.context = builder.context;
    this.env = builder.env;
    this.interceptors = builder.interceptors;
    this.networkInterceptors = builder.networkInterceptors;
    this.gsonBuilder = builder.gsonBuilder;
    this.commonParams = builder.commonParams;
    this.paramNames = builder.paramNames;
    this.hostProviders = builder.hostProviders;
    this.userAgent = builder.userAgent;
    this.dns = builder.dns;
  }
}
