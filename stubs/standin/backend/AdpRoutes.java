/* Part of the stand-in backend: the reward layer's paths (support/adp). wzcase/lmpdal answers the data
 * file's adp "shield" (which networks are blocked, stamped with the time served) and wzcase/lmpdks its
 * "scope" (price ranges not to load), both sealed as Vlog.d opens them; stat/appStart answers "appStart".
 * The ad reports and the other stats are taken and kept (received(path) lists them). */
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

final class AdpRoutes {
    private AdpRoutes() {
    }

    static void install(StandInBackend backend) {
        Gson gson = new Gson();
        JsonObject adp = backend.data().getAsJsonObject("adp");
        backend.route("wzcase/lmpdal", p -> {
            JsonObject shield = adp.getAsJsonObject("shield").deepCopy();
            shield.addProperty("timestamp", System.currentTimeMillis() / 1000);
            return StandInBackend.seal(gson.toJson(shield));
        });
        backend.route("wzcase/lmpdks", p -> StandInBackend.seal(gson.toJson(adp.get("scope"))));
        backend.route("stat/appStart", p -> adp.get("appStart"));
        for (String path : new String[] {"common/adReport", "common/curStatNew", "App/adReqLog", "user/userValue",
                "stat/appAwake", "stat/userAdValue"}) {
            backend.route(path, p -> null);
        }
    }
}
