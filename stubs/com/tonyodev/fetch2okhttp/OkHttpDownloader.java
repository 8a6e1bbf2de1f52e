/* Stand-in for Fetch2's OkHttp downloader (com.tonyodev.fetch2okhttp): the OkHttp client Fetch downloads with. */
package com.tonyodev.fetch2okhttp;

import okhttp3.OkHttpClient;

public class OkHttpDownloader {
    private final OkHttpClient client;

    public OkHttpDownloader(OkHttpClient client) {
        this.client = client;
    }

    public OkHttpClient getClient() {
        return client;
    }
}
