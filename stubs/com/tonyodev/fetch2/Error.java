/* Stand-in for Fetch2's (com.tonyodev.fetch2) Error: why a request or a download failed. */
package com.tonyodev.fetch2;

public enum Error {
    /** The request can't be enqueued (its URL is not an http(s) URL). */
    FAILED_TO_ENQUEUE_REQUEST,
    /** The server answered with an HTTP error. */
    REQUEST_NOT_SUCCESSFUL,
    /** Reading or writing failed. */
    UNKNOWN_IO_ERROR
}
