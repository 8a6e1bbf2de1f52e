/*
 * Callback that ignores both outcomes. CacheCall.enqueue uses it in place of a null callback, so
 * later code need not check.
 */
package com.pelrizo.support.data.cache;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NoopCallback<T> implements Callback<T> {
    public NoopCallback() {
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
    }
}
