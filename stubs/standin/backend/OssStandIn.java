/*
 * Stand-in for Aliyun OSS, which can't be had here: the stand-in backend also takes the OSS SDK's
 * uploads. With the backend setting, OssUploader's endpoint is the backend's 127.0.0.1 address, so
 * the SDK puts objects path-style (PUT /<bucket>/<key>). A PUT is taken only when signed with the
 * access key and security token that oss/sts issued (else 403, as OSS answers); the backend then
 * serves the object to a GET of the same path (the feedback history's thumbnails).
 */
package standin.backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

final class OssStandIn implements StandInBackend.RawHandler {
    private final StandInBackend backend;
    private final String accessKeyId;
    private final String securityToken;

    OssStandIn(StandInBackend backend, String accessKeyId, String securityToken) {
        this.backend = backend;
        this.accessKeyId = accessKeyId;
        this.securityToken = securityToken;
    }

    @Override
    public boolean handle(HttpExchange exchange, String path) throws IOException {
        if ("PUT".equals(exchange.getRequestMethod())) {
            byte[] body = readAll(exchange.getRequestBody());
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            if (auth == null || !auth.startsWith("OSS " + accessKeyId + ":")
                    || !securityToken.equals(exchange.getRequestHeaders().getFirst("x-oss-security-token"))) {
                String error = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>InvalidAccessKeyId</Code>"
                        + "<Message>The OSS Access Key Id you provided does not exist in our records.</Message></Error>";
                exchange.getResponseHeaders().add("Content-Type", "application/xml");
                reply(exchange, 403, error.getBytes(StandardCharsets.UTF_8));
                return true;
            }
            backend.file(path, body);
            exchange.getResponseHeaders().add("ETag", "\"" + md5(body) + "\"");
            reply(exchange, 200, new byte[0]);
            return true;
        }
        return false;
    }

    private static String md5(byte[] body) {
        try {
            return String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(body)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.getResponseHeaders().add("x-oss-request-id", UUID.randomUUID().toString());
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
