/*
 * Supplies a plain ImageView as the slide and passes it to bindEventAndShow as both the root view
 * and the image target.
 */
package com.loopeer.android.apps.freecall.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;

/**
 * A slide that is just the image; the empty placeholder shows while it loads.
 */
public class ImageSliderView extends BaseSliderView {

    public ImageSliderView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        ImageView imageView = new ImageView(getContext());
        bindEventAndShow(imageView, imageView);
        return imageView;
    }
}
