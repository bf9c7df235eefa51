/*
 * Gson-mapped category entry with a display name and its parent's id, read from parent_id.
 */
package com.loopeer.android.apps.freecall.model;

import com.google.gson.annotations.SerializedName;
import com.laputapp.model.BaseModel;

public class SubBusinessCategory extends BaseModel{

    public String name;
    @SerializedName("parent_id")
    public String parentId;
}
