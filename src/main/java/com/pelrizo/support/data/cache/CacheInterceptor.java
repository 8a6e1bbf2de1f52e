/*
 * OkHttp interceptor that sends each request on, then tees a cacheable response's body into the
 * cache delegate while the caller reads it. A response is stored only for a GET request whose
 * query has no bypass parameter value. When Retrofit's Invocation tag is present, the service
 * method must also carry @Cacheable. The stored copy drops its Vary headers and is keyed by the
 * URL seen before proceeding. Writing is lazy: bytes reach the store only as the returned body is
 * consumed.
 */
package com.pelrizo.support.data.cache;

import com.pelrizo.support.utils.utils.DebugUtils;
import com.pelrizo.support.utils.utils.StringUtils;

import retrofit2.Invocation;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheDelegate;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.Util;
import okhttp3.internal.cache.CacheRequest;
import okhttp3.internal.cache.CacheStrategy;
import okhttp3.internal.http.HttpHeaders;
import okhttp3.internal.http.HttpMethod;
import okhttp3.internal.http.RealResponseBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;
import okio.Sink;
import okio.Source;
import okio.Timeout;

public class CacheInterceptor implements Interceptor {
    private CacheDelegate cacheDelegate;
    private String[] cacheBypassParams;

    public CacheInterceptor(CacheDelegate cacheDelegate, String[] cacheBypassParams) {
        this.cacheDelegate = cacheDelegate;
        this.cacheBypassParams = cacheBypassParams;
    }

    /**
     * Returns the response with a body that copies each chunk into the cache request's sink as it
     * is read. With no cache request, or no body sink, the response passes through unchanged.
     */
    private Response cacheResponse(final CacheRequest cacheRequest, Response response)
            throws IOException {
        if (cacheRequest == null) return response;
        Sink cacheBodySink = cacheRequest.body();
        if (cacheBodySink == null) return response;

        final BufferedSource source = response.body().source();
        final BufferedSink cacheResponseBody = Okio.buffer(cacheBodySink);

        Source cacheWritingSource = new Source() {
            boolean cacheRequestClosed;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead;
                try {
                    bytesRead = source.read(sink, byteCount);
                } catch (IOException e) {
                    if (!cacheRequestClosed) {
                        cacheRequestClosed = true;
                        cacheRequest.abort(); // Failed to write a complete cache response.
                    }
                    throw e;
                }

                if (bytesRead == -1) {
                    if (!cacheRequestClosed) {
                        cacheRequestClosed = true;
                        cacheResponseBody.close(); // The cache response is complete!
                    }
                    return -1;
                }

                // The bytes just read sit at the end of sink. For example, with 10 bytes already
                // buffered and 5 read, size is 15 and the copy takes 5 bytes from offset 10.
                sink.copyTo(cacheResponseBody.buffer(), sink.size() - bytesRead, bytesRead);
                cacheResponseBody.emitCompleteSegments();
                return bytesRead;
            }

            @Override
            public Timeout timeout() {
                return source.timeout();
            }

            @Override
            public void close() throws IOException {
                // Closing early first tries to drain the rest within 100 ms, which lets the entry
                // complete through read. If draining fails, the partial entry is aborted.
                if (!cacheRequestClosed
                        && !Util.discard(this, 100, TimeUnit.MILLISECONDS)) {
                    cacheRequestClosed = true;
                    cacheRequest.abort();
                }
                source.close();
            }
        };

        return response.newBuilder()
                .body(new RealResponseBody(response.headers().get("Content-Type"), HttpHeaders.contentLength(response.headers()),
                        Okio.buffer(cacheWritingSource)))
                .build();
    }

    /**
     * Returns null when nothing is to be written: there is no delegate, or OkHttp's CacheStrategy
     * rejects the response, for example for an uncached status or a no-store directive.
     */
    private CacheRequest putInCache(Response response, Request request, CacheDelegate cacheDelegate) throws IOException {
        if (cacheDelegate == null) {
            return null;
        }
        if (!CacheStrategy.isCacheable(response, request)) {
            // 请求方法会使缓存失效时 删除请求结果的缓存
            if (HttpMethod.invalidatesCache(request.method())) {
                try {
                    cacheDelegate.remove(request);
                } catch (IOException ignored) {
                    // The cache cannot be written.
                }
            }
            return null;
        }
        return cacheDelegate.put(response);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Copied before proceeding. The stored response's request is reset to this URL, so the
        // entry is keyed by the URL this interceptor received rather than the one on the final
        // response.
        HttpUrl rawUrl = request.url().newBuilder().build();
        Response response = chain.proceed(request);
        boolean isCacheable = request.method().equals("GET");
        //cacheBypassParams 包含的参数 当存在值 时 直接使用网络
        boolean hasBypassParams = false;
        // Needs a non-null cacheBypassParams; an empty array never bypasses.
        for (String aBypassParams : cacheBypassParams) {
            if (StringUtils.hasChars(request.url().queryParameter(aBypassParams))) {
                hasBypassParams = true;
                break;
            }
        }
        if (hasBypassParams) {
            isCacheable = false;
        }
        if (isCacheable) {
            Invocation invocation = request.tag(Invocation.class);
            // Requests without an Invocation tag, which were not made through Retrofit, stay
            // cacheable when they are GET with no bypass value.
            if (invocation != null) {
                Method method = invocation.method();
                if (null != method.getAnnotation(Cacheable.class)) {
                    //如果能缓存
                } else {
                    //不缓存
                    isCacheable = false;
                }
            }
        }
        // hasBody is false for HEAD. It is also false for 1xx, 204 and 304 statuses unless a
        // length or chunked encoding is given.
        if (isCacheable && HttpHeaders.hasBody(response)) {
            try {
                // 去掉 Vary 头后写入缓存
                Headers.Builder headersBuilder = response.headers().newBuilder();
                headersBuilder.removeAll("Vary");
                Response responseForCache = response.newBuilder()
                        .headers(headersBuilder.build())
                        .request(request.newBuilder()
                                .url(rawUrl).build()).build();
                // 写入缓存
                CacheRequest cacheRequest = putInCache(responseForCache, request, cacheDelegate);
                if (cacheRequest != null) {
                    DebugUtils.log("写入缓存成功");
                }
                response = cacheResponse(cacheRequest, responseForCache);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return response;

    }
}
