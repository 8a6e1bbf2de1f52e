/* Part of the stand-in backend: the app-download tasks. AppDownloadTask/homePage lists the data file's
 * "downloadTasks" (each with the URL of its APK, served over GET, and the shared icon);
 * AppDownloadTask/report takes a listed task's id (tId). */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Base64;

final class TaskRoutes {
    private TaskRoutes() {
    }

    static void install(StandInBackend backend) {
        JsonObject tasks = backend.data().getAsJsonObject("downloadTasks");
        JsonObject icon = tasks.getAsJsonObject("icon");
        backend.file(icon.get("path").getAsString(), Base64.getDecoder().decode(icon.get("png").getAsString()));
        for (JsonElement task : tasks.getAsJsonArray("list")) {
            JsonObject apk = task.getAsJsonObject().getAsJsonObject("apk");
            String path = apk.get("path").getAsString();
            backend.file(path, ApkFiles.build(path, apk.get("size").getAsInt()));
        }
        backend.route("AppDownloadTask/homePage", p -> {
            JsonArray list = new JsonArray();
            for (JsonElement listed : tasks.getAsJsonArray("list")) {
                JsonObject task = listed.getAsJsonObject().deepCopy();
                task.addProperty("download_url", backend.url() + task.remove("apk").getAsJsonObject().get("path").getAsString());
                task.addProperty("app_icon", backend.url() + icon.get("path").getAsString());
                list.add(task);
            }
            JsonObject page = new JsonObject();
            page.add("list", list);
            return page;
        });
        backend.route("AppDownloadTask/report", p -> {
            for (JsonElement task : tasks.getAsJsonArray("list")) {
                if (task.getAsJsonObject().get("task_id").getAsString().equals(p.get("tId"))) {
                    return null;
                }
            }
            throw new StandInBackend.Refusal(1, "unknown task");
        });
    }
}
