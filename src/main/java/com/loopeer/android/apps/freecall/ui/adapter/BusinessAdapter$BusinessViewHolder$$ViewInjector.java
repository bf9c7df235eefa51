/*
 * Binds the views of one business list row to the fields of a BusinessAdapter.BusinessViewHolder,
 * looking each one up by resource id. It also routes taps on the thumbnail to the holder's
 * showImage. The holder calls inject from its constructor, so all six fields are set before bind
 * reads them, and reset nulls those same six fields.
 */
package com.loopeer.android.apps.freecall.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.loopeer.android.apps.freecall.R;

public class BusinessAdapter$BusinessViewHolder$$ViewInjector<T extends BusinessAdapter.BusinessViewHolder> implements ButterKnife.Injector<T> {
    /**
     * Every lookup here is required, so a row layout missing any of these ids fails at inject time
     * with the quoted field name in its message, instead of failing later on a null field.
     */
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.text_business_name, "field 'mNameText'");
        target.mNameText = finder.castView(view, R.id.text_business_name, "field 'mNameText'");
        view = finder.findRequiredView(source, R.id.business_item_shipping_tag_image, "field 'mShippingTagImage'");
        target.mShippingTagImage = finder.castView(view, R.id.business_item_shipping_tag_image, "field 'mShippingTagImage'");
        view = finder.findRequiredView(source, R.id.text_business_activity, "field 'mActivityText'");
        target.mActivityText = finder.castView(view, R.id.text_business_activity, "field 'mActivityText'");
        view = finder.findRequiredView(source, R.id.text_business_tags, "field 'mLabelText'");
        target.mLabelText = finder.castView(view, R.id.text_business_tags, "field 'mLabelText'");
        view = finder.findRequiredView(source, R.id.text_business_distance, "field 'mDistanceText'");
        target.mDistanceText = finder.castView(view, R.id.text_business_distance, "field 'mDistanceText'");
        view = finder.findRequiredView(source, R.id.image_business_thumbnail, "field 'mThumbnailImage' and method 'showImage'");
        target.mThumbnailImage = finder.castView(view, R.id.image_business_thumbnail, "field 'mThumbnailImage'");
        // The debouncing listener ignores a second tap that arrives before it re-enables itself,
        // so a quick double tap on the thumbnail opens the image only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.showImage(view);
            }
        });
    }

    @Override
    public void reset(T target) {
        target.mNameText = null;
        target.mShippingTagImage = null;
        target.mActivityText = null;
        target.mLabelText = null;
        target.mDistanceText = null;
        target.mThumbnailImage = null;
    }
}
