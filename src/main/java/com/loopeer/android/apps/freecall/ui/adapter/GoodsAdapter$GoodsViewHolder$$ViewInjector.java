/*
 * Binds the views of one goods row to the fields of a GoodsAdapter.GoodsViewHolder by resource id
 * and wires its click handlers: the image goes to showImage, the whole row container to
 * showGoodsDetail, and the plus and minus images both to onCountChange. The minus, count and plus
 * views are looked up as optional, so the same holder works with a row layout that leaves them
 * out, and their fields are then null. The container and plus views get listeners but no fields,
 * so reset, which nulls the fields set here, does not touch them.
 */
package com.loopeer.android.apps.freecall.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.loopeer.android.apps.freecall.R;

public class GoodsAdapter$GoodsViewHolder$$ViewInjector<T extends GoodsAdapter.GoodsViewHolder> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.goods_item_image, "field 'mImage' and method 'showImage'");
        target.mImage = finder.castView(view, R.id.goods_item_image, "field 'mImage'");
        // Each listener is debouncing, so a quick double tap runs its handler once; for the count
        // buttons this means one handled tap changes the count by one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.showImage(view);
            }
        });
        view = finder.findRequiredView(source, R.id.goods_item_name_text, "field 'mNameText'");
        target.mNameText = finder.castView(view, R.id.goods_item_name_text, "field 'mNameText'");
        view = finder.findRequiredView(source, R.id.goods_item_card_tag_image, "field 'mCardTagImage'");
        target.mCardTagImage = finder.castView(view, R.id.goods_item_card_tag_image, "field 'mCardTagImage'");
        view = finder.findRequiredView(source, R.id.goods_item_shipping_tag_image, "field 'mShippingTagImage'");
        target.mShippingTagImage = finder.castView(view, R.id.goods_item_shipping_tag_image, "field 'mShippingTagImage'");
        view = finder.findRequiredView(source, R.id.goods_item_current_price_text, "field 'mCurrentPriceText'");
        target.mCurrentPriceText = finder.castView(view, R.id.goods_item_current_price_text, "field 'mCurrentPriceText'");
        view = finder.findRequiredView(source, R.id.goods_item_current_price_suffix, "field 'mCurrentPriceSuffix'");
        target.mCurrentPriceSuffix = finder.castView(view, R.id.goods_item_current_price_suffix, "field 'mCurrentPriceSuffix'");
        view = finder.findRequiredView(source, R.id.goods_item_original_price_text, "field 'mOriginalPriceText'");
        target.mOriginalPriceText = finder.castView(view, R.id.goods_item_original_price_text, "field 'mOriginalPriceText'");
        // findOptionalView returns null when the id is absent, castView passes that null through,
        // and the listener is attached only when the view exists.
        view = finder.findOptionalView(source, R.id.minus_image, null);
        target.mMinusImage = finder.castView(view, R.id.minus_image, "field 'mMinusImage'");
        if (view != null) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onCountChange(view);
                }
            });
        }
        view = finder.findOptionalView(source, R.id.count_text, null);
        target.mCountText = finder.castView(view, R.id.count_text, "field 'mCountText'");
        // The container has no field, only a listener, but it is still required, so any row layout
        // used with this holder must contain it.
        view = finder.findRequiredView(source, R.id.goods_item_container, "method 'showGoodsDetail'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.showGoodsDetail();
            }
        });
        // Plus shares onCountChange with minus, and the handler tells them apart by view id.
        view = finder.findOptionalView(source, R.id.plus_image, null);
        if (view != null) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onCountChange(view);
                }
            });
        }
    }

    @Override
    public void reset(T target) {
        target.mImage = null;
        target.mNameText = null;
        target.mCardTagImage = null;
        target.mShippingTagImage = null;
        target.mCurrentPriceText = null;
        target.mCurrentPriceSuffix = null;
        target.mOriginalPriceText = null;
        target.mMinusImage = null;
        target.mCountText = null;
    }
}
