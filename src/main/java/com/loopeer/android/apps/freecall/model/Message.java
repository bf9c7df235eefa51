/*
 * A message with a title, a description and a creation-time string, read from JSON.
 */
package com.loopeer.android.apps.freecall.model;

import com.google.gson.annotations.SerializedName;
import com.laputapp.model.BaseModel;

public class Message extends BaseModel {

    public String title;
    public String description;

    @SerializedName("created_at")
    public String createdAt;
}
