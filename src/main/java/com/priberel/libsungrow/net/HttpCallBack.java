/*
 * Retrofit callback for string responses that parses the body into JsonResults<T> and sends it to
 * onSuccess, onError or the token-expiry screen. T is read by reflection from the subclass's
 * generic superclass, so each subclass must name a concrete type argument. onFinish runs after
 * success or error, but not when the token is invalid.
 */
package com.priberel.libsungrow.net;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.$Gson$Types;
import com.priberel.libsungrow.activity.TokenTipActivity;
import com.obsato.plug.utils.json.JsonResults;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class HttpCallBack<T> implements Callback<String> {
    public abstract void onSuccess(JsonResults<T> bJsonResults);

    public abstract void onError(Throwable t);


    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        String result = response.body();

        // 处理异常
        JsonResults<T> mJsonResult = null;
        try {
            // A null body, bad JSON or a subclass without a type argument all end with a null
            // result and then onError(null).
            mJsonResult = getJsonResults(result);
        } catch (Exception e) {
        }
        // 考虑token失效
        if (mJsonResult != null && mJsonResult.isTokenInvalid()) {
            // When the token is invalid, onSuccess, onError and onFinish are all skipped.
            TokenTipActivity.launch();
        } else {
            if (mJsonResult != null) {

                try {
                    onSuccess(mJsonResult);
                } catch (Exception e) {
                    // An exception from onSuccess is only printed, and onFinish still runs after
                    // it.
                    e.printStackTrace();
                }
                onFinish();
            } else {
                // Like onFailure, this path calls onFinish after onError.
                onError(null);
                onFinish();
            }
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        onError(t);
        onFinish();
    }

    /**
     * Empty hook for subclasses that need cleanup after either outcome.
     */
    public void onFinish() {

    }

    @Nullable
    private JsonResults<T> getJsonResults(String result) {
        Gson gson = new GsonBuilder().serializeNulls().create();
        Type type = $Gson$Types.newParameterizedTypeWithOwner(null, JsonResults.class, getSuperclassTypeParameter(getClass()));
        return gson.fromJson(result,type);
    }

    private Type getSuperclassTypeParameter(Class<?> subclass) {
        Type superclass = subclass.getGenericSuperclass();
        // A plain Class superclass means the subclass was declared without a type argument.
        if (superclass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        ParameterizedType parameterized = (ParameterizedType) superclass;
        // For new HttpCallBack<Foo>() {}, this yields Foo and the parser builds JsonResults<Foo>.
        Type type = parameterized.getActualTypeArguments()[0];
        return $Gson$Types.canonicalize(type);
    }
}
