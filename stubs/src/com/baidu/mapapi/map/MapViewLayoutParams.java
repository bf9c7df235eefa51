// Stand-in for the Baidu map SDK: places a child of MapView with its bottom centre at a point.
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.widget.FrameLayout;

public class MapViewLayoutParams extends FrameLayout.LayoutParams {

    final Point mPoint;

    MapViewLayoutParams(Point point) {
        super(WRAP_CONTENT, WRAP_CONTENT);
        mPoint = point;
    }

    public static class Builder {

        private Point mPoint = new Point();

        public Builder point(Point point) {
            mPoint = point;
            return this;
        }

        public MapViewLayoutParams build() {
            return new MapViewLayoutParams(mPoint);
        }
    }
}
