/*
 * A top-level shop category holding its subcategories, with subCategoryNames as a read-only live
 * view over their names.
 */
package com.loopeer.android.apps.freecall.model;

import com.google.gson.annotations.SerializedName;
import com.laputapp.model.BaseModel;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class BusinessCategory extends BaseModel {

    public String name;
    @SerializedName("business_types")
    public ArrayList<SubBusinessCategory> subBusinessCategories;

    /**
     * Reads subBusinessCategories on every call, so later list changes show through. add or set
     * throw UnsupportedOperationException, and a null list throws NullPointerException.
     */
    public List<String> subCategoryNames = new AbstractList<String>() {
        @Override
        public String get(int location) {
            return subBusinessCategories.get(location).name;
        }

        @Override
        public int size() {
            return subBusinessCategories.size();
        }
    };


    /**
     * Fixed pseudo-category with id "0" and an empty subcategory list, so its name view is empty.
     */
    public static final BusinessCategory FEATURED = new BusinessCategory() {{
        id = "0";
        name = "精选商家";
        subBusinessCategories = new ArrayList<>();
    }};

}
