/*
 * Mutable holder for one HTTP exchange's status code, response headers, body and URL, with plain
 * getters and setters. Every field is a String that stays null until set, including the status
 * code, which callers must parse to compare numerically.
 */
package com.pelrizo.model;

public final class ResponseInfo {
    private String status_code;
    private String response_head;
    private String response;
    private String url;
    public final String getStatus_code() {
        return status_code;
    }

    public final String getResponse_head() {
        return response_head;
    }

    public final String getResponse() {
        return response;
    }

    public final String getUrl() {
        return url;
    }
    public final void setStatus_code(String value) {
        status_code = value;
    }

    public final void setResponse_head(String value) {
        response_head = value;
    }

    public final void setResponse(String value) {
        response = value;
    }

    public final void setUrl(String value) {
        url = value;
    }
}
