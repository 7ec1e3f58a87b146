/*
 * Adapts NGCallback: onResponse forwards the call and its reply unchanged to the abstract
 * onSuccess, which subclasses implement instead.
 */
package com.selberix.wegame.core.platformadapter.maso.concurrent;

import com.alibaba.mbg.maga.android.core.adapter.NGCallback;
import com.alibaba.mbg.maga.android.core.retrofit.Call;

/**
 * An NGCallback whose successful reply arrives in onSuccess.
 */
public abstract class NGStateCallback<T> implements NGCallback<T> {
    public abstract void onSuccess(Call<T> call, T data);

    @Override
    public void onResponse(Call<T> call, T response) {
        onSuccess(call, response);
    }
}
