/* Stand-in for Fetch2's (com.tonyodev.fetch2core) Reason: why a FetchObserver is told of a download. */
package com.tonyodev.fetch2core;

public enum Reason {
    DOWNLOAD_ADDED,
    DOWNLOAD_QUEUED,
    DOWNLOAD_STARTED,
    DOWNLOAD_PROGRESS_CHANGED,
    DOWNLOAD_COMPLETED,
    DOWNLOAD_ERROR,
    DOWNLOAD_CANCELLED,
    DOWNLOAD_DELETED
}
