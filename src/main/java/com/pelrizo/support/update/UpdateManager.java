package com.pelrizo.support.update;

import androidx.fragment.app.FragmentActivity;

import com.pelrizo.model.ApiResponse2;
import com.pelrizo.support.data.HttpManager;
import com.pelrizo.support.utils.utils.AndroidUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Asks the backend whether a newer version of the app is out. */
public final class UpdateManager {
    private UpdateManager() {
    }

    /** Tells listener of the backend's release when its version code is above this app's. */
    public static void update(FragmentActivity activity, UpdateListener listener) {
        int versionCode = AndroidUtils.getVersionCode(activity);
        HttpManager.createService(UpdateApi.class).getLatestRelease(versionCode)
                .enqueue(new Callback<ApiResponse2<UpdateResponse>>() {
                    @Override
                    public void onResponse(Call<ApiResponse2<UpdateResponse>> call,
                            Response<ApiResponse2<UpdateResponse>> response) {
                        ApiResponse2<UpdateResponse> body = response.body();
                        if (body == null || body.getCode() != 0) {
                            listener.onError(body == null ? "HTTP " + response.code() : body.getMsg(), null);
                        } else if (body.getData() != null && body.getData().versionCode > versionCode) {
                            listener.onUpdateAvailable(body.getData());
                        }
                        listener.onFinished();
                    }

                    @Override
                    public void onFailure(Call<ApiResponse2<UpdateResponse>> call, Throwable t) {
                        listener.onError(t.getMessage(), t);
                        listener.onFinished();
                    }
                });
    }
}
