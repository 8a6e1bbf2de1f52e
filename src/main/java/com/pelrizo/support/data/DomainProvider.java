package com.pelrizo.support.data;

public final class DomainProvider implements HostProvider {
  private final String host;
  private final String key;

  public DomainProvider(String host, String key) {
    this.host = host;
    this.key = key;
  }

  @Override public String getKey() {
    return key;
  }

  @Override public String getHost() {
    return host;
  }
}
