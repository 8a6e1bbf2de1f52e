/* Stand-in for Fetch2's (com.tonyodev.fetch2) FetchConfiguration: how many downloads run at once, and
 * the OkHttp client they go over. */
package com.tonyodev.fetch2;

import android.content.Context;

import com.tonyodev.fetch2okhttp.OkHttpDownloader;

import okhttp3.OkHttpClient;

public class FetchConfiguration {
    final int concurrentLimit;
    final OkHttpClient client;

    private FetchConfiguration(int concurrentLimit, OkHttpClient client) {
        this.concurrentLimit = concurrentLimit;
        this.client = client;
    }

    public static class Builder {
        private int concurrentLimit = 1;
        private OkHttpDownloader downloader;

        public Builder(Context context) {
        }

        public Builder setDownloadConcurrentLimit(int limit) {
            concurrentLimit = limit;
            return this;
        }

        public Builder setHttpDownloader(OkHttpDownloader downloader) {
            this.downloader = downloader;
            return this;
        }

        public FetchConfiguration build() {
            return new FetchConfiguration(concurrentLimit,
                    downloader != null ? downloader.getClient() : new OkHttpClient());
        }
    }
}
