/*
 * Stand-in backend routes for the feedback screens (part of the backend stand-in): oss/sts issues
 * the OSS token from the data file's "feedback" entry, sealed as the app's Vlog.d opens it, and the
 * OSS stand-in takes uploads signed with it; Feedback/submit keeps each feedback (content, image
 * keys) and Feedback/getList pages what was kept, newest first, "feedback.pageSize" at a time: pos
 * is where the next page starts, blank after the last. Image keys come back as the URLs where the
 * OSS stand-in serves them.
 */
package standin.backend;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

final class FeedbackRoutes {
    private FeedbackRoutes() {
    }

    static void install(StandInBackend backend) {
        JsonObject feedback = backend.data().getAsJsonObject("feedback");
        JsonObject sts = feedback.getAsJsonObject("sts");
        backend.rawHandler(new OssStandIn(backend, sts.get("accessKeyId").getAsString(), sts.get("securityToken").getAsString()));
        backend.route("oss/sts", p -> {
            if (!backend.data().get("package").getAsString().equals(p.get("bundle"))) {
                throw new StandInBackend.Refusal(1, "unknown app");
            }
            return StandInBackend.seal(sts.toString());
        });

        List<Map<String, String>> kept = new CopyOnWriteArrayList<>();
        backend.route("Feedback/submit", p -> {
            Map<String, String> item = new LinkedHashMap<>();
            item.put("nickName", feedback.get("nickName").getAsString());
            item.put("content", p.get("content"));
            item.put("imageUrl", imageUrls(backend, feedback.get("ossBucket").getAsString(), p.get("images")));
            item.put("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date()));
            kept.add(0, item);
            return null;
        });
        backend.route("Feedback/getList", p -> {
            String pos = p.get("pos");
            int start = pos == null || pos.isEmpty() ? 0 : Integer.parseInt(pos);
            int end = Math.min(kept.size(), start + feedback.get("pageSize").getAsInt());
            Map<String, Object> page = new LinkedHashMap<>();
            page.put("list", new ArrayList<>(kept.subList(Math.min(start, end), end)));
            page.put("pos", end < kept.size() ? String.valueOf(end) : "");
            return page;
        });
    }

    private static String imageUrls(StandInBackend backend, String bucket, String keys) {
        if (keys == null || keys.isEmpty()) {
            return "";
        }
        StringBuilder urls = new StringBuilder();
        for (String key : keys.split(",")) {
            urls.append(urls.length() == 0 ? "" : ",").append(backend.url()).append(bucket).append('/').append(key);
        }
        return urls.toString();
    }
}
