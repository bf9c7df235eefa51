// Stand-in for the laputapp library's Retrofit callback base.
package com.laputapp.http;

import retrofit.Callback;
import retrofit.RetrofitError;

public class BaseHttpCallback<T> implements Callback<Response<T>> {

    @Override
    public void success(Response<T> response, retrofit.client.Response rawResponse) {
        if (response != null && response.isSuccessed()) {
            onRequestComplete(response);
        } else {
            onRequestFailure(response);
        }
        onFinish();
    }

    @Override
    public void failure(RetrofitError error) {
        if (error.getKind() == RetrofitError.Kind.NETWORK) {
            onRequestNetworkError();
        }
        onFinish();
    }

    public void onRequestComplete(Response<T> response) {
    }

    public void onRequestFailure(Response<T> response) {
    }

    public void onRequestNetworkError() {
    }

    public void onFinish() {
    }
}
