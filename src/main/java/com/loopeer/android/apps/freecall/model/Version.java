/*
 * Gson-mapped release description: platform, text fields, download url, version name, and
 * version_code kept as a String.
 */
package com.loopeer.android.apps.freecall.model;

import com.google.gson.annotations.SerializedName;
import com.laputapp.model.BaseModel;

public class Version extends BaseModel {

    public String platform;
    public String description;
    public String url;
    public String version;
    public String message;

    @SerializedName("version_code")
    public String versionCode;
}
