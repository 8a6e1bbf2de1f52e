package com.pelrizo.support.update;

/** Told, on the main thread, how an update check went. */
public interface UpdateListener {
    void onError(String message, Throwable throwable);

    /** The check is over, whatever came of it. */
    void onFinished();

    /** The backend offers a newer version than this app's. */
    void onUpdateAvailable(UpdateResponse response);
}
