/* Stand-in for Fetch2's (com.tonyodev.fetch2) Download: the state of a request's download when a
 * listener or observer is told of it. */
package com.tonyodev.fetch2;

import android.net.Uri;

import java.io.File;

public class Download {
    private final Request request;
    private final long downloaded;
    private final long total;

    Download(Request request, long downloaded, long total) {
        this.request = request;
        this.downloaded = downloaded;
        this.total = total;
    }

    public int getId() {
        return request.getId();
    }

    public String getUrl() {
        return request.getUrl();
    }

    public Uri getFileUri() {
        return Uri.fromFile(new File(request.getFile()));
    }

    /** Percent done, as Fetch2 counts it: -1 while the size is unknown. */
    public int getProgress() {
        if (total < 1) {
            return -1;
        }
        return downloaded >= total ? 100 : (int) (downloaded * 100 / total);
    }
}
