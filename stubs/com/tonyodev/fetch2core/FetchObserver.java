/* Stand-in for Fetch2's (com.tonyodev.fetch2core) FetchObserver: told of each change of one download. */
package com.tonyodev.fetch2core;

public interface FetchObserver<T> {
    void onChanged(T data, Reason reason);
}
