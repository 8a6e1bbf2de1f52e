/*
 * Stand-in for Fetch2 (com.tonyodev.fetch2), the download library, which no registry here serves.
 * It really downloads: each enqueued Request is fetched over the configured OkHttp client into its
 * file on a worker thread (as many at once as the configuration allows), and every listener and
 * every observer attached to the download's id is told, on the main thread, that it was added,
 * queued, started, made progress, completed or failed; cancel and delete stop it by id (delete also
 * removes its file). Only the members the app calls.
 */
package com.tonyodev.fetch2;

import android.os.Handler;
import android.os.Looper;

import com.tonyodev.fetch2core.FetchObserver;
import com.tonyodev.fetch2core.Func;
import com.tonyodev.fetch2core.Reason;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class Fetch {
    public static class Impl {
        public static Fetch getInstance(FetchConfiguration configuration) {
            return new Fetch(configuration);
        }
    }

    /** A download; stopped once cancelled, deleted or failed, done once complete. */
    private static final class Task {
        final Request request;
        volatile boolean stopped;
        volatile boolean done;
        volatile long downloaded;
        volatile long total = -1;

        Task(Request request) {
            this.request = request;
        }

        Download snapshot() {
            return new Download(request, downloaded, total);
        }
    }

    private final OkHttpClient client;
    private final ExecutorService executor;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<FetchListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<Integer, List<FetchObserver<Download>>> observers = new ConcurrentHashMap<>();
    private final Map<Integer, Task> tasks = new ConcurrentHashMap<>();

    private Fetch(FetchConfiguration configuration) {
        client = configuration.client;
        executor = Executors.newFixedThreadPool(Math.max(1, configuration.concurrentLimit), runnable -> {
            Thread thread = new Thread(runnable, "fetch");
            thread.setDaemon(true);
            return thread;
        });
    }

    public Fetch addListener(FetchListener listener) {
        listeners.add(listener);
        return this;
    }

    public Fetch removeListener(FetchListener listener) {
        listeners.remove(listener);
        return this;
    }

    @SafeVarargs
    public final Fetch attachFetchObserversForDownload(int downloadId, FetchObserver<Download>... fetchObservers) {
        List<FetchObserver<Download>> list = observers.computeIfAbsent(downloadId, id -> new CopyOnWriteArrayList<>());
        Collections.addAll(list, fetchObservers);
        return this;
    }

    /** Starts the request (again, if it ran before); func gets the request, func2 why it can't be enqueued. */
    public Fetch enqueue(Request request, Func<Request> func, Func<Error> func2) {
        if (HttpUrl.parse(request.getUrl()) == null) {
            main.post(() -> {
                if (func2 != null) {
                    func2.call(Error.FAILED_TO_ENQUEUE_REQUEST);
                }
            });
            return this;
        }
        Task previous = tasks.get(request.getId());
        if (previous != null && !previous.stopped && !previous.done) {
            main.post(() -> {
                if (func != null) {
                    func.call(request);
                }
            });
            return this;
        }
        Task task = new Task(request);
        tasks.put(request.getId(), task);
        Download added = task.snapshot();
        main.post(() -> {
            if (func != null) {
                func.call(request);
            }
            tell(added, Reason.DOWNLOAD_ADDED, l -> l.onAdded(added));
            tell(added, Reason.DOWNLOAD_QUEUED, l -> l.onQueued(added, false));
        });
        executor.execute(() -> download(task));
        return this;
    }

    public Fetch cancel(int id) {
        stop(id, false);
        return this;
    }

    public Fetch delete(int id) {
        stop(id, true);
        return this;
    }

    private void stop(int id, boolean delete) {
        Task task = tasks.get(id);
        if (task == null) {
            return;
        }
        if (delete) {
            tasks.remove(id);
        } else if (task.stopped || task.done) {
            return;
        }
        task.stopped = true;
        if (delete) {
            new File(task.request.getFile()).delete();
        }
        Download download = task.snapshot();
        if (delete) {
            main.post(() -> tell(download, Reason.DOWNLOAD_DELETED, l -> l.onDeleted(download)));
        } else {
            main.post(() -> tell(download, Reason.DOWNLOAD_CANCELLED, l -> l.onCancelled(download)));
        }
    }

    private void download(Task task) {
        if (task.stopped) {
            return;
        }
        Request request = task.request;
        okhttp3.Request.Builder http = new okhttp3.Request.Builder().url(request.getUrl());
        for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
            http.header(header.getKey(), header.getValue());
        }
        File file = new File(request.getFile());
        try (Response response = client.newCall(http.build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                fail(task, Error.REQUEST_NOT_SUCCESSFUL, null);
                return;
            }
            task.total = body.contentLength();
            Download started = task.snapshot();
            main.post(() -> tell(started, Reason.DOWNLOAD_STARTED,
                    l -> l.onStarted(started, Collections.emptyList(), 1)));
            File dir = file.getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            int reported = -2;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    if (task.stopped) {
                        return;
                    }
                    out.write(buffer, 0, n);
                    task.downloaded += n;
                    Download now = task.snapshot();
                    if (now.getProgress() != reported) {
                        reported = now.getProgress();
                        main.post(() -> tell(now, Reason.DOWNLOAD_PROGRESS_CHANGED, l -> l.onProgress(now, -1, -1)));
                    }
                }
            }
            if (task.stopped) {
                return;
            }
            task.total = task.downloaded;
            task.done = true;
            Download done = task.snapshot();
            main.post(() -> tell(done, Reason.DOWNLOAD_COMPLETED, l -> l.onCompleted(done)));
        } catch (IOException e) {
            fail(task, Error.UNKNOWN_IO_ERROR, e);
        }
    }

    private void fail(Task task, Error error, Throwable throwable) {
        if (task.stopped) {
            return;
        }
        task.stopped = true;
        Download failed = task.snapshot();
        main.post(() -> tell(failed, Reason.DOWNLOAD_ERROR, l -> l.onError(failed, error, throwable)));
    }

    private void tell(Download download, Reason reason, Consumer<FetchListener> call) {
        for (FetchListener listener : listeners) {
            call.accept(listener);
        }
        List<FetchObserver<Download>> list = observers.get(download.getId());
        if (list != null) {
            for (FetchObserver<Download> observer : list) {
                observer.onChanged(download, reason);
            }
        }
    }
}
