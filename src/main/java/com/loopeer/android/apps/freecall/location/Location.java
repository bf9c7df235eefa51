/*
 * Plain mutable holder pairing an address string with latitude and longitude values.
 */
package com.loopeer.android.apps.freecall.location;

public class Location {

    public String addressStr;
    public double latitude;
    public double longitude;
}
