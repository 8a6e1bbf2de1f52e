/*
 * Declares the app's form-encoded POST endpoints for feedback, download tasks, account binding,
 * alerts and status reports. The BaseUrl annotation carries a release host and a test host. Most
 * methods return a Retrofit Call that does nothing until the caller executes or enqueues it.
 * Responses come either as ApiResponse2 with a typed payload or as a plain ApiResponse.
 */
package com.pelrizo.app.api;

import com.pelrizo.model.ApiResponse;
import com.pelrizo.model.ApiResponse2;
import com.pelrizo.model.FeatureTaskModel;
import com.pelrizo.model.FeedbackModel;
import com.pelrizo.model.IssueTaskInfoModel;
import com.pelrizo.support.data.BaseUrl;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import java.util.Map;

@BaseUrl(
        releaseUrl = "https://main.backend.example/",
        testUrl = "https://test.backend.example/")
public interface AppApi {


    @FormUrlEncoded
    @POST("wzcase/nssiplAlatp")
    Call<ApiResponse2<IssueTaskInfoModel>> getAppDataRisk(@Field("bundle") String bundle, @Field("dataM") String info);


    @FormUrlEncoded
    @POST("Feedback/getList")
    Call<ApiResponse2<FeedbackModel>> getFeedbackList(@Field("pos") String str);

    @FormUrlEncoded
    @POST("Feedback/submit")
    Call<ApiResponse> submitFeedback(@Field("content") String content, @Field("images") String images);


    @FormUrlEncoded
    @POST("AppDownloadTask/homePage")
    Call<ApiResponse2<FeatureTaskModel>> getHomePage(@Field("keep") String str);

    @FormUrlEncoded
    @POST("AppDownloadTask/report")
    Call<ApiResponse> reportTaskFinished(@Field("tId") String tId);

    @FormUrlEncoded
    @POST("wzcase/erppFinriRokptsA")
    Call<ApiResponse> reportApkUrl(@Field("taskId") String bundle, @Field("apkUrl") String info);

    @FormUrlEncoded
    @POST("user/bind")
    Call<ApiResponse> thirdPartyAuth(@Field("authCode") String authCode, @Field("bindType") String bindType, @Field("errMsg") String errMsg);

    @FormUrlEncoded
    @POST("wzcase/nriApp")
    Call<ApiResponse2<String>> getAppNriStatus(@Field("bundle") String bundle);

    @FormUrlEncoded
    @POST("app/alert")
    Call<ApiResponse> sendAppAlert(@Field("type") String type, @Field("msg") String msg);


    @FormUrlEncoded
    @POST("common/tick")
    Call<ApiResponse> reportTick(@Field("bundle") String bundle, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("common/info")
    Call<ApiResponse> submitCommonInfo(@Field("data") String data2Enc);
}
