package com.pelrizo.support.data;

/** A host that the server supplies in place of the host named by its key. */
public interface HostProvider {
  String getKey();

  String getHost();
}
