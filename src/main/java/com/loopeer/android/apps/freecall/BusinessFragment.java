/*
 * Shows a paged list of businesses requested from the business service, sending the current
 * account id and, when known, the device longitude and latitude. The location client on the shared
 * application object runs only while this fragment is resumed. Requests and distance labels read
 * the application's latest coordinates. Rows of group 10001 use the business layout and are filled
 * from mItems by index; other groups fall back to the base list. Tapping a business row opens the
 * detail activity with that business attached.
 */
package com.loopeer.android.apps.freecall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.laputapp.utilities.Strings;
import com.laputapp.utilities.UiUtilities;
import com.loopeer.android.apps.freecall.api.ServiceUtils;
import com.loopeer.android.apps.freecall.api.service.BusinessService;
import com.loopeer.android.apps.freecall.model.Business;
import com.loopeer.android.apps.freecall.util.AccountUtils;
import com.loopeer.android.apps.freecall.util.Distance;
import com.loopeer.android.apps.freecall.util.NumberUtils;

public class BusinessFragment extends BaseListFragment<Business> {

    /**
     * Shared application object; its location client and latest coordinates are read when binding
     * rows and when requesting pages.
     */
    private FreeCallApplication application;
    private BusinessService mBusinessService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application = (FreeCallApplication) FreeCallApplication.getInstance();
        // Assigned here, so requestData must not run before onCreate.
        mBusinessService = ServiceUtils.getApiService().businessService();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.inject(this, view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the client only if it is not already running; with the stop in onPause, location
        // updates run only while the fragment is resumed.
        if (!application.mLocationClient.isStarted()) {
            application.mLocationClient.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (application.mLocationClient.isStarted()) {
            application.mLocationClient.stop();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the views injected in onViewCreated once the view is gone.
        ButterKnife.reset(this);
    }

    @Override
    protected String getEmptyView() {
        // Text for an empty list; it reads "no businesses yet".
        return "暂无商家";
    }

    @Override
    public View newCollectionItemView(Context context, int group, ViewGroup root) {
        View view;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        switch (group) {
            // business item group
            case 10001:
                // Passing root with attachToRoot false applies the parent's layout params but
                // leaves attaching the row to the list.
                view = inflater.inflate(R.layout.list_item_business, root, false);
                break;
            default:
                view = super.newCollectionItemView(context, group, root);
                break;
        }
        return view;
    }

    @Override
    public void bindCollectionItemView(final Context context, View view, int group, int position, int index, Object obj) {
        if (group == 10001) {
            // The item is picked with index, not position.
            final Business business = mItems.get(index);
            View divider = ButterKnife.findById(view, R.id.divider);
            // Only the first row hides its divider, so no line is drawn above the top item.
            if (index == 0) {
                UiUtilities.setVisibilitySafe(divider, View.GONE);
            } else {
                UiUtilities.setVisibilitySafe(divider, View.VISIBLE);
            }
            TextView textName = ButterKnife.findById(view, R.id.text_business_name);
            TextView textActivity = ButterKnife.findById(view, R.id.text_business_activity);
            TextView textTag = ButterKnife.findById(view, R.id.text_business_tags);
            TextView textDistance = ButterKnife.findById(view, R.id.text_business_distance);
            ImageView imageThumbnail =
                    ButterKnife.findById(view, R.id.image_business_thumbnail);

            if (!TextUtils.isEmpty(business.thumbnail)) {
                ServiceUtils.getExternalPicasso().load(business.thumbnail)
                        .placeholder(R.drawable.placeholder).into(imageThumbnail);
            } else {
                // A null path cancels the row's pending load and shows the placeholder.
                ServiceUtils.getExternalPicasso().load((String) null)
                        .placeholder(R.drawable.placeholder).into(imageThumbnail);
            }
            textName.setText(business.name);

            // A server-sent distance wins and is parsed as a double before formatting. Otherwise
            // it is computed locally, but only when both device coordinates and both business
            // coordinates are present. If neither applies, the label is hidden.
            if (business.distance != null) {
                UiUtilities.setVisibilitySafe(textDistance, View.VISIBLE);
                textDistance.setText(NumberUtils.displayDistance(Double.parseDouble(business.distance)));
            } else if (application.getLatitude() != null && application.getLongitude() != null
                    && !TextUtils.isEmpty(business.latitude) && !TextUtils.isEmpty(business.longitude)) {
                UiUtilities.setVisibilitySafe(textDistance, View.VISIBLE);
                // Both points are passed longitude first, then latitude.
                String distance = Distance.getDistance(application.getLongitude(), application.getLatitude(),
                        Double.parseDouble(business.longitude), Double.parseDouble(business.latitude));
                textDistance.setText(distance);
            } else {
                // Visibility is set in every branch so a reused row never keeps another item's
                // state.
                UiUtilities.setVisibilitySafe(textDistance, View.GONE);
            }
            if (!Strings.isBlank(business.activity)) {
                UiUtilities.setVisibilitySafe(textActivity, View.VISIBLE);
                textActivity.setText(business.activity);
            } else {
                UiUtilities.setVisibilitySafe(textActivity, View.GONE);
            }
            if (business.mTags != null && business.mTags.size() > 0) {
                int nTags = business.mTags.size();
                StringBuilder builder = new StringBuilder();
                // Joins the tags with single spaces: ["a","b","c"] gives "a b c". No space is
                // added after the last tag.
                for (int i = 0; i < nTags; i++) {
                    builder.append(business.mTags.get(i));
                    if (i < nTags - 1) {
                        builder.append(" ");
                    }
                }
                textTag.setText(builder.toString());
            } else {
                // Cleared so a reused row does not show a previous item's tags.
                textTag.setText("");
            }

            // The listener is reset on each bind so the row opens the business it now shows.
            // putExtra needs Business to be Parcelable or Serializable.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityCompat.startActivity(getActivity(),
                            new Intent(getActivity(), BusinessDetailActivity.class).putExtra(
                                    "business", business
                            ),
                            null);
                }
            });
        } else {
            super.bindCollectionItemView(context, view, group, position, index, obj);
        }
    }

    @Override
    public Object getKeyForData(Business item) {
        // Each business is keyed by its id.
        return item.id;
    }

    @Override
    public void requestData(String page, String pageSize) {
        // Coordinates are sent as strings, or as null when unknown, never as the text "null".
        // Results go to the base class's data loader.
        mBusinessService.businessList(
                AccountUtils.getCurrentAccountId(),
                application.getLongitude() == null ? null : application.getLongitude() + "",
                application.getLatitude() == null ? null : application.getLatitude() + "",
                page, pageSize, getDataLoader());
    }
}
