package com.pelrizo.support.data.cache;

import g.d_2;
import g.f_2;
import g.t;

public class NoopCallback<T> implements f_2<T> {
    public NoopCallback() {
    }

    @Override
    public void onResponse(d_2<T> call, t<T> response) {
    }

    @Override
    public void onFailure(d_2<T> call, Throwable t) {
    }
}
