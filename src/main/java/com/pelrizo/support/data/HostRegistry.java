package com.pelrizo.support.data;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Flags by request host, and the server-supplied hosts by the host they replace. */
final class HostRegistry {
  static final Map<String, HostConfig> configs = new ConcurrentHashMap<>();
  static final Map<String, HostProvider> providers = new ConcurrentHashMap<>();
}
