package com.pelrizo.support.utils.utils;

import okhttp3.Response;

/** Helpers for OkHttp responses. */
public final class ResponseUtils {
    private ResponseUtils() {
    }

    /** Closes the response and its body, ignoring any failure. */
    public static void consume(Response response) {
        if (response != null) {
            try {
                response.close();
            } catch (Exception ignore) {
            }
        }
    }
}
