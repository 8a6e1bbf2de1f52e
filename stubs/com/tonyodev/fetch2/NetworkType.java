/* Stand-in for Fetch2's (com.tonyodev.fetch2) NetworkType a request may use. The stand-in keeps it only. */
package com.tonyodev.fetch2;

public enum NetworkType {
    ALL,
    WIFI_ONLY
}
