/*
 * Lists orders in a RecyclerView in one of two row styles, chosen once by the order type passed to
 * the constructor. NORMAL rows show the business image and name, the price with the submit time,
 * and a status label. BUSINESS rows show the delivery address or a no-delivery label, the price
 * and time, a call button, and view states set by status. onCreateViewHolder and bindView switch
 * on the same type, so the holder cast in bindView matches the one created. Tapping a row opens
 * the detail screen for its order type.
 */
package com.loopeer.android.apps.freecall.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.laputapp.recycler.RecyclerViewAdapter;
import com.loopeer.android.apps.freecall.Navigator;
import com.loopeer.android.apps.freecall.R;
import com.loopeer.android.apps.freecall.model.Order;
import com.loopeer.android.apps.freecall.model.UmengEvent;
import com.loopeer.android.apps.freecall.util.DateUtil;
import com.loopeer.android.apps.freecall.util.NumberUtils;
import com.loopeer.android.apps.freecall.util.PhoneUtils;

public class OrdersAdapter extends RecyclerViewAdapter<Order> {
    /**
     * Fixed for the adapter's life; every row uses the same layout, so viewType is ignored.
     */
    private Order.OrderType mOrderType;

    public OrdersAdapter(Context c, Order.OrderType orderType) {
        super(c);
        mOrderType = orderType;
    }

    @Override
    public void bindView(final Order order, int position, RecyclerView.ViewHolder viewHolder) {
        // The holder type here must match what onCreateViewHolder built for the same mOrderType; a
        // type not listed binds nothing.
        switch (mOrderType) {
            case NORMAL:
                OrderViewHolder orderViewHolder = (OrderViewHolder) viewHolder;
                orderViewHolder.bind(order);
                // Set on each bind, so a recycled holder opens the order it currently shows.
                orderViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Navigator.startOrderDetailActivity(getContext(), order, mOrderType);
                    }
                });
                break;
            case BUSINESS:
                OrderBusinsseViewHolder businessViewHolder = (OrderBusinsseViewHolder) viewHolder;
                businessViewHolder.bind(order);
                businessViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Navigator.startOrderBusinessDetailActivity(getContext(), order, mOrderType);
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater layoutInflater = getLayoutInflater();
        RecyclerView.ViewHolder viewHolder = null;
        switch (mOrderType) {
            case NORMAL:
                View view = layoutInflater.inflate(R.layout.list_item_orders, viewGroup, false);
                viewHolder = new OrderViewHolder(view);
                break;
            case BUSINESS:
                View businessView = layoutInflater.inflate(R.layout.list_item_orders_business, viewGroup, false);
                viewHolder = new OrderBusinsseViewHolder(businessView);
                break;
            default:
                break;
        }
        return viewHolder;
    }

    static class OrderViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.image_order)
        SimpleDraweeView imageOrder;
        @InjectView(R.id.text_order_title)
        TextView title;
        @InjectView(R.id.text_order_price)
        TextView price;
        @InjectView(R.id.text_order_status)
        TextView status;

        public OrderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }

        public void bind(Order order) {
            // Passes null for an order without an image rather than parsing a null string.
            imageOrder.setImageURI(order.businessImage != null ? Uri.parse(order.businessImage) : null);
            title.setText(order.businessName);

            // orders_price takes two arguments: the formatted pay amount and the formatted submit
            // time.
            price.setText(itemView.getResources().getString(R.string.orders_price, NumberUtils.formatPrice(order.payAmount),
                    DateUtil.formatMDHMDate(order.submitTime)));
            status.setText(createStatusText(order));
        }

        private Spanned createStatusText(Order order) {
            Spanned statusSpanned;
            // Statuses map to four labels. Received, cancel-refunded and finished share the
            // received label, the three deny statuses share the deny label, created and payed show
            // the waiting label, and any other status gets the closed label. Each string is parsed
            // as HTML.
            switch (order.status) {
                case ORDER_RECEIVED:
                case ORDER_CANCEL_REFUNDED:
                case ORDER_FINISHED:
                    statusSpanned = Html.fromHtml(itemView.getResources().getString(R.string.orders_status_received));
                    break;
                case ORDER_DENYED:
                case ORDER_DENY_REFUNDING:
                case ORDER_DENY_REFUNDED:
                    statusSpanned = Html.fromHtml(itemView.getResources().getString(R.string.orders_status_deny));
                    break;
                case CREATED:
                case PAYED:
                    statusSpanned = Html.fromHtml(itemView.getResources().getString(R.string.orders_status_receive_wait));
                    break;
                default:
                    statusSpanned = Html.fromHtml(itemView.getResources().getString(R.string.orders_status_close));
                    break;
            }
            return statusSpanned;
        }
    }

    /**
     * Keeps the bound order in mOrder because the phone click needs it after bind returns.
     */
    static class OrderBusinsseViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.text_order_title)
        TextView title;
        @InjectView(R.id.text_order_price)
        TextView price;

        private Order mOrder;

        public OrderBusinsseViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }

        public void bind(Order order) {
            mOrder = order;
            // Orders with no delivery show the toString text of the NO_DELIVER constant in place
            // of an address.
            if (mOrder.shippingWay == Order.ShippingWay.NO_DELIVER) {
                title.setText(Order.ShippingWay.NO_DELIVER.toString());
            } else {
                title.setText(order.detailAddress);
            }

            price.setText(itemView.getResources().getString(R.string.orders_price, NumberUtils.formatPrice(order.payAmount),
                    DateUtil.formatMDHMDate(mOrder.submitTime)));
            itemView.setActivated(true);
            updateBackgroundAndTextColor();
        }

        /**
         * Encodes the status in the row's selected and activated flags. Deny statuses give
         * activated only, created and payed give selected only, and every other status clears
         * both. For example, a PAYED order ends up selected and not activated, whatever bind set
         * just before.
         */
        private void updateBackgroundAndTextColor() {
            switch (mOrder.status) {
                case ORDER_DENYED:
                case ORDER_DENY_REFUNDING:
                case ORDER_DENY_REFUNDED:
                    itemView.setSelected(false);
                    itemView.setActivated(true);
                    break;
                case CREATED:
                case PAYED:
                    itemView.setSelected(true);
                    itemView.setActivated(false);
                    break;
                default:
                    itemView.setSelected(false);
                    itemView.setActivated(false);
                    break;
            }
        }

        @OnClick(R.id.image_order_phone)
        public void onClick() {
            // Calls the phone number of the most recently bound order and tags the call with the
            // user call type.
            PhoneUtils.callPhone(itemView.getContext(), mOrder.getPhone(), UmengEvent.CallType.USER);
        }


    }
}
