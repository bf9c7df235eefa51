/*
 * Computes surface distance on a sphere with the haversine formula. Longitude comes before
 * latitude in the arguments.
 */
package com.loopeer.android.apps.freecall.util;

public class Distance {

    /**
     * The radius is in metres, so results come out in metres.
     */
    private static final double EARTH_RADIUS = 6378137;

    /**
     * Great-circle distance in metres between two points given in degrees.
     */
    public static double getDistance(double lng1, double lat1, double lng2, double lat2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = Math.toRadians(lng1) - Math.toRadians(lng2);
        // Gives the central angle in radians, 2·asin(√(sin²(Δlat/2) + cos lat1·cos
        // lat2·sin²(Δlng/2))).
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        return s * EARTH_RADIUS;
    }
}
