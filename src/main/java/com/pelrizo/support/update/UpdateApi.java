package com.pelrizo.support.update;

import com.pelrizo.model.ApiResponse2;
import com.pelrizo.support.data.BaseUrl;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

@BaseUrl(
        releaseUrl = "https://main.backend.example/",
        testUrl = "https://test.backend.example/")
public interface UpdateApi {
    /** The newest release of this app (the common parameters name it). */
    @FormUrlEncoded
    @POST("app/upgrade")
    Call<ApiResponse2<UpdateResponse>> getLatestRelease(@Field("versionCode") int versionCode);
}
