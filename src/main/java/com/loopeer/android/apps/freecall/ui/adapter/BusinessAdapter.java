/*
 * Shows a list of businesses in a RecyclerView, one row per Business. onCreateViewHolder inflates
 * the row layout and builds a BusinessViewHolder, whose constructor binds its views and makes the
 * whole row clickable. bindView then hands each Business to bind, which fills every view and
 * remembers the model for later taps. A tap on the row opens the business detail screen with the
 * Business as an extra, and a tap on the thumbnail opens the image itself.
 */
package com.loopeer.android.apps.freecall.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.laputapp.recycler.RecyclerViewAdapter;
import com.laputapp.utilities.Strings;
import com.laputapp.utilities.UiUtilities;
import com.loopeer.android.apps.freecall.R;
import com.loopeer.android.apps.freecall.model.Business;
import com.loopeer.android.apps.freecall.ui.activity.BusinessDetailActivity;
import com.loopeer.android.apps.freecall.util.ImageUtils;

public class BusinessAdapter extends RecyclerViewAdapter<Business> {
    public BusinessAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindView(Business model, int position, RecyclerView.ViewHolder holder) {
        ((BusinessViewHolder) holder).bind(model);

    }

    /**
     * The row is inflated against parent with attachToRoot false, so its layout params come from
     * the RecyclerView while the RecyclerView still does the attaching.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = getLayoutInflater().inflate(R.layout.list_item_business, parent, false);
        return new BusinessViewHolder(view);
    }

    static class BusinessViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @InjectView(R.id.text_business_name)
        TextView mNameText;

        @InjectView(R.id.business_item_shipping_tag_image)
        ImageView mShippingTagImage;

        @InjectView(R.id.text_business_activity)
        TextView mActivityText;

        @InjectView(R.id.text_business_tags)
        TextView mLabelText;

        @InjectView(R.id.text_business_distance)
        TextView mDistanceText;

        @InjectView(R.id.image_business_thumbnail)
        SimpleDraweeView mThumbnailImage;

        /**
         * Set on each bind and read by both click handlers, so a tap acts on whichever Business
         * the recycled row shows at that moment.
         */
        private Business mBusiness;

        public BusinessViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            itemView.setOnClickListener(this);
        }

        public void bind(Business business) {
            mBusiness = business;

            // An empty or null thumbnail passes null, so a recycled row drops the previous
            // business's picture instead of keeping it.
            if (!TextUtils.isEmpty(business.thumbnail)) {
                mThumbnailImage.setImageURI(Uri.parse(business.thumbnail));
            } else {
                mThumbnailImage.setImageURI(null);
            }
            mNameText.setText(business.name);

            mShippingTagImage.setVisibility(business.isShip() ? View.VISIBLE : View.GONE);

            String distance = business.distanceStr();
            // A null distance string hides the view, and setText(null) then just leaves it empty.
            UiUtilities.setVisibilitySafe(mDistanceText, distance != null ? View.VISIBLE : View.GONE);
            mDistanceText.setText(distance);

            if (!Strings.isBlank(business.activity)) {
                UiUtilities.setVisibilitySafe(mActivityText, View.VISIBLE);
                mActivityText.setText(business.activity);
            } else {
                UiUtilities.setVisibilitySafe(mActivityText, View.GONE);
            }
            // Labels are joined with single spaces and no trailing space, e.g. ["a", "b", "c"]
            // gives "a b c"; a null or empty list sets empty text so the previous row's labels are
            // cleared.
            if (business.mLabels != null && business.mLabels.size() > 0) {
                int count = business.mLabels.size();
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < count; i++) {
                    sb.append(business.mLabels.get(i));
                    if (i < count - 1) {
                        sb.append(" ");
                    }
                }
                mLabelText.setText(sb.toString());
            } else {
                mLabelText.setText("");
            }
        }

        @Override
        public void onClick(View v) {
            Context context = v.getContext();
            context.startActivity(new Intent(context, BusinessDetailActivity.class)
                    .putExtra("business", mBusiness));
        }

        /**
         * With no thumbnail URL the tap on the image does nothing.
         */
        @OnClick(R.id.image_business_thumbnail)
        void showImage(View v) {
            if (!TextUtils.isEmpty(mBusiness.thumbnail)) {
                ImageUtils.showImage(v.getContext(), Uri.parse(mBusiness.thumbnail));
            }
        }
    }
}
