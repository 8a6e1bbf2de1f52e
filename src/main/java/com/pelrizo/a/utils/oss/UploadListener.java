package com.pelrizo.a.utils.oss;

/**
 * Receives the outcome of an upload: fail() carries no reason, while success carries the stored
 * object key.
 */
public interface UploadListener {
    void fail();

    void onUploadSuccess(String objectKey);
}
