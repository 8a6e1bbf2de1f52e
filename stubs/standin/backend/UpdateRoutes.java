/* Part of the stand-in backend: the app's self-update. app/upgrade answers the data file's "update"
 * release (version, link, MD5, prompt, forced); its APK is served over GET at the release's path. */
package standin.backend;

import com.google.gson.JsonObject;

final class UpdateRoutes {
    private UpdateRoutes() {
    }

    static void install(StandInBackend backend) {
        JsonObject update = backend.data().getAsJsonObject("update");
        JsonObject apk = update.getAsJsonObject("apk");
        String path = apk.get("path").getAsString();
        byte[] file = ApkFiles.build(path, apk.get("size").getAsInt());
        backend.file(path, file);
        String md5 = ApkFiles.md5(file);
        backend.route("app/upgrade", p -> {
            JsonObject release = new JsonObject();
            release.add("versionCode", update.get("versionCode"));
            release.add("versionName", update.get("versionName"));
            release.addProperty("releaseLink", backend.url() + path);
            release.addProperty("md5", md5);
            release.add("promptContent", update.get("promptContent"));
            release.add("forceUpgrade", update.get("forceUpgrade"));
            return release;
        });
    }
}
