package com.alibaba.mbg.maga.android.core.adapter;

import com.alibaba.mbg.maga.android.core.base.model.NGState;
import com.alibaba.mbg.maga.android.core.retrofit.Call;

/**
 * Receives the outcome of an asynchronous gateway call.
 */
public interface NGCallback<T> {
    void onResponse(Call<T> call, T response);

    void onFailure(Call<T> call, NGState state);
}
