/*
 * Describes a shop as returned in JSON, with Gson mapping the snake_case keys to fields. Several
 * int flags use 0 for true and are exposed as booleans. distanceStr derives a display distance
 * from the shop's coordinates and the application's current location, and caches the raw number in
 * distance.
 */
package com.loopeer.android.apps.freecall.model;

import com.google.gson.annotations.SerializedName;
import com.laputapp.model.BaseModel;
import com.loopeer.android.apps.freecall.FreeCallApplication;
import com.loopeer.android.apps.freecall.location.Location;
import com.loopeer.android.apps.freecall.util.Distance;
import com.loopeer.android.apps.freecall.util.NumberUtils;

import java.util.ArrayList;

public class Business extends BaseModel {

    @SerializedName("business_type_id")
    public String typeId;

    public String name;
    @SerializedName("feature_label")
    public ArrayList<String> mLabels;

    public String address;
    public String phone;

    @SerializedName("open_time")
    public String hours;

    public String introduce;

    @SerializedName("preferential")
    public String activity;

    public Double longitude;
    public Double latitude;

    // flags below: 0 means true
    @SerializedName("is_ship")
    public int isShip;

    @SerializedName("free_shipping_fee")
    public int freeShippingFee;

    @SerializedName("shipping_fee")
    public int shippingFee;

    @SerializedName("support_online_pay")
    public int supportOnlinePay;

    @SerializedName("support_offline_pay")
    public int supportOfflinePay;

    @SerializedName("card_day_number")
    public int cardDayNumber;

    @SerializedName("card_sale_price")
    public int cardSalePrice;

    @SerializedName("surplus_number")
    public int cardRemainingNumber;

    @SerializedName("avatar")
    public String thumbnail;
    public String banner1;
    public String banner2;
    public String banner3;

    /**
     * Either supplied by JSON or filled by distanceStr. Once it is non-null, distanceStr never
     * recomputes it, even if the current location later changes.
     */
    public Double distance;

    /**
     * Computes only when no distance is cached and both coordinates and a current location exist.
     * Otherwise it formats the cached value, or returns null when nothing could be computed.
     * Longitude is passed before latitude for both points.
     */
    public String distanceStr() {
        Location currLocation = ((FreeCallApplication) FreeCallApplication.getInstance()).getLocation();
        if (distance == null && longitude != null && latitude != null && currLocation != null)
            distance = Distance.getDistance(longitude, latitude, currLocation.longitude, currLocation.latitude);
        return distance != null ? NumberUtils.displayDistance(distance) : null;
    }

    public boolean isShip() {
        return isShip == 0;
    }

    public boolean supportOnlinePay() {
        return supportOnlinePay == 0;
    }

    public boolean supportOfflinePay() {
        return supportOfflinePay == 0;
    }

    public String formattedHours() {
        // Collapses each comma and the spaces after it to a comma and one space, so "9:00,  21:00"
        // becomes "9:00, 21:00" and "a,b" becomes "a, b".
        return hours != null ? hours.replaceAll(", *", ", ") : null;
    }
}
