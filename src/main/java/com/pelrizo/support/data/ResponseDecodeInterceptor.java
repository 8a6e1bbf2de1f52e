/*
 * Replaces the body of responses from hosts matched by HostFilter with decoded text. The raw text
 * is Base64-decoded, every byte is bit-inverted, and the result is read as UTF-8. Responses from
 * other hosts, responses without a body, and any decoding failure all return the original
 * response. The new body keeps the original content type.
 */
package com.pelrizo.support.data;

import android.util.Base64;
import android.util.Log;

import com.pelrizo.support.utils.utils.DebugUtils;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public final class ResponseDecodeInterceptor implements Interceptor {


    // Base64-decodes the input and inverts every byte
    private final String decodeBytes(byte[] input) {
        byte[] decode = Base64.decode(input, Base64.DEFAULT);
        byte[] output = new byte[decode.length];
        // length is the last index, so an empty decode skips the loop and yields an empty string.
        int length = decode.length - 1;
        if (length >= 0) {
            for (int i = 0; i <= length; i++) {
                // For example, byte 0x00 becomes 0xFF and 0x41 becomes 0xBE.
                output[i] = (byte) ~decode[i];
            }
        }
        return new String(output, StandardCharsets.UTF_8);
    }


    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        String hostStr = originalRequest.url().host();
        Response response = chain.proceed(originalRequest);
        ResponseBody body = response.body();
        if (body != null) {
            if (HostFilter.instance.matches(hostStr)) {
                try {
                    BufferedSource source = body.source();
                    // Buffers the whole body. The text is read from a clone below, so the original
                    // bytes stay in the source and the untouched response can still be read if
                    // decoding fails.
                    source.request(Long.MAX_VALUE);
                    Buffer buffer = source.getBuffer();
                    MediaType type = body.contentType();
                    // The charset comes from Content-Type and falls back to UTF-8 when the type or
                    // its charset is missing.
                    Charset charset = type == null ? null : type.charset(StandardCharsets.UTF_8);
                    if (charset == null) {
                        charset = StandardCharsets.UTF_8;
                    }
                    String str = buffer.clone().readString(charset);
                    ResponseBody decodedBody =
                            ResponseBody.create(body.contentType(), decodeBytes(str.getBytes(StandardCharsets.UTF_8)));
                    // The log decodes the text a second time and does not reuse decodedBody.
                    if (DebugUtils.isDebug()) {
                        Log.i("WZR-NET", " \n返回: \nurl:" + originalRequest.url() + "\nresponse:" + decodeBytes(str.getBytes(StandardCharsets.UTF_8)));
                    }
                    return response.newBuilder().body(decodedBody).build();
                } catch (Throwable th) {
                    // on failure the undecoded response is returned
                }
            }
        }
        return response;
    }
}
