package okhttp3;

import java.io.File;
import java.io.IOException;

import okhttp3.internal.cache.CacheRequest;

/** Opens okhttp3.Cache's package-private reads and writes to the app's own cache layer. */
public final class CacheDelegate {
  private final Cache cache;

  public CacheDelegate(File directory, long maxSize) {
    cache = new Cache(directory, maxSize);
  }

  public Response get(Request request) {
    return cache.get(request);
  }

  public CacheRequest put(Response response) {
    return cache.put(response);
  }

  public void remove(Request request) throws IOException {
    cache.remove(request);
  }

  public void clearAll() {
    try {
      cache.evictAll();
    } catch (IOException ignored) {
      // The cache directory could not be cleared.
    }
  }
}
