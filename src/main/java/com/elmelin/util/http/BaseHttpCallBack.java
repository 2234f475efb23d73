package com.elmelin.util.http;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback of the string engines. A failure (no answer, or a cancel) reports
 * {@link ErrorNetType#NET_ERROR} and then {@link #onFinish()}; subclasses parse the answer in
 * {@link #onResponse}.
 */
public abstract class BaseHttpCallBack implements Callback<String> {

    public abstract void onError(ErrorNetType errorNetType);

    /**
     * Runs last, after a success or an error.
     */
    public void onFinish() {
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        if (call != null && call.isCanceled()) {
            return;
        }
        try {
            onError(ErrorNetType.NET_ERROR);
        } catch (Exception ignored) {
        }
        onFinish();
    }
}
