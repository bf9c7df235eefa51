// Stand-in for the laputapp library's server reply envelope {"code","msg","data"}.
package com.laputapp.http;

import com.google.gson.annotations.SerializedName;

public class Response<T> {

    @SerializedName("code")
    public int mCode;

    @SerializedName("msg")
    public String mMsg;

    @SerializedName("data")
    public T mData;

    public boolean isSuccessed() {
        return mCode == 200;
    }
}
