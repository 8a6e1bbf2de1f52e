package sdk.analytics.core.config.api;

import com.pelrizo.support.data.BaseUrl;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

@BaseUrl(
        releaseUrl = "https://main.backend.example/",
        testUrl = "https://test.backend.example/"
)
public interface ConfigApi {
    /** {code, msg, data: {config: the sealed settings}} for the product pid. */
    @FormUrlEncoded
    @POST("app/config")
    Call<String> getConfig(@Field("pid") String pid);
}
