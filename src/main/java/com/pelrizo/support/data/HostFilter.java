package com.pelrizo.support.data;

/** Hosts whose answers come Base64-encoded over inverted bytes. */
final class HostFilter {
  static final HostFilter instance = new HostFilter();

  boolean matches(String host) {
    HostConfig config = HostRegistry.configs.get(host);
    return config != null && config.needEncrypt();
  }
}
