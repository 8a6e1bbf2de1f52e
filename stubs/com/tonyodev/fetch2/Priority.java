/* Stand-in for Fetch2's (com.tonyodev.fetch2) Priority of a request. The stand-in keeps it only. */
package com.tonyodev.fetch2;

public enum Priority {
    LOW,
    NORMAL,
    HIGH
}
