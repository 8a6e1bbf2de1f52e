/*
 * Stand-in backend routes for sign-in (part of the stand-in for the app's backend): user/bind takes
 * the auth code the user's WeChat or Alipay gave, with its bindType ("1" WeChat, "2" Alipay), and
 * binds; a request without a code carries the sign-in's errMsg, is kept for the record and refused
 * with the data file's "signin" answer.
 */
package standin.backend;

import com.google.gson.JsonObject;

final class SigninRoutes {
    private SigninRoutes() {
    }

    static void install(StandInBackend backend) {
        JsonObject signin = backend.data().getAsJsonObject("signin");
        backend.route("user/bind", p -> {
            String code = p.get("authCode");
            if (code == null || code.trim().isEmpty()) {
                JsonObject refusal = signin.getAsJsonObject("bindRefusal");
                throw new StandInBackend.Refusal(refusal.get("code").getAsInt(), refusal.get("msg").getAsString());
            }
            return null;
        });
    }
}
