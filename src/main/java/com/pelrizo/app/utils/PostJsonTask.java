/*
 * Runnable that POSTs its message as a UTF-8 JSON body to the given URL, then closes the response
 * and ignores any failure.
 */
package com.pelrizo.app.utils;

import kotlin.text.StringsKt;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public final class PostJsonTask implements Runnable {
    private final String url;
    private final String msg;

    public PostJsonTask(String url, String msg) {
        this.url = url;
        this.msg = msg;
    }

    public final String getMsg() {
        return this.msg;
    }

    @Override
    public void run() {
        // A blank URL sends nothing.
        if (StringsKt.isBlank(this.url)) {
            return;
        }
        try {
            if (!StringsKt.isBlank(this.url)) {
                Request.Builder builder = new Request.Builder();
                builder.url(this.url);
                builder.post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), getMsg()));
                Request request = builder.build();
                // execute is synchronous and blocks the thread running this task; the response is
                // closed without its body being read.
                AppSettings.INSTANCE.getHttpClient().newCall(request).execute().close();
            }
        } catch (Throwable th) {
            // Failures of the request are ignored
        }
    }
}
