/*
 * Shows an order's price breakdown as a vertical list of rows: one per ordered item, then four
 * summary rows. setData clears the container, adds a row per goods entry while totaling quantity
 * and amount, and then adds rows for the total, freight, card deduction and amount paid. Both
 * addItem overloads build an OrderDetailPriceItemView and append it at full width.
 */
package com.loopeer.android.apps.freecall.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopeer.android.apps.freecall.R;
import com.loopeer.android.apps.freecall.model.Order;
import com.loopeer.android.apps.freecall.model.OrderGoods;
import com.loopeer.android.apps.freecall.util.NumberUtils;

public class OrderDetailPriceView extends LinearLayout {
    @InjectView(R.id.container_order_detail_price)
    LinearLayout containerOrderDetailPrice;
    public OrderDetailPriceView(Context context) {
        this(context, null);
    }

    public OrderDetailPriceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderDetailPriceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        LayoutInflater.from(context).inflate(R.layout.view_order_detail_price, this, true);
        ButterKnife.inject(this);
    }

    public void setData(Order order) {
        // Clearing first lets setData be called again for a new order without duplicating rows.
        containerOrderDetailPrice.removeAllViews();

        int num = 0;
        // Running totals of quantity and of price times quantity; for example, two items at 5 and
        // one at 10 give num 3 and price 20.
        int price = 0;
        for (OrderGoods orderGood : order.goodOrders) {
            addItem(orderGood.goodName, orderGood.number, NumberUtils.formatPrice(orderGood.price * orderGood.number), orderGood.isCardGood == OrderGoods.GoodsType.IS_CARD_GOODS);
            num += orderGood.number;
            price += orderGood.price * orderGood.number;
        }
        addItem(R.string.order_amount, num, NumberUtils.formatPrice(price), false);
        // These summary rows pass a null count, so their count stays blank and the resource-title
        // overload marks their price as selected.
        addItem(R.string.order_freight_fee, null, NumberUtils.formatPrice(order.shippingAmount), false);

        // The leading minus makes the row render as "-￥" followed by the formatted card amount.
        addItem(R.string.order_card_fee, null, "-" + NumberUtils.formatPrice(order.cardAmount), false);
        addItem(R.string.order_price_real, null, NumberUtils.formatPrice(order.payAmount), false);
    }

    public void addItem(String title, Integer num, String price, boolean isCardGoods) {
        OrderDetailPriceItemView priceItemView = new OrderDetailPriceItemView(getContext());
        priceItemView.setData(title, num, price, isCardGoods);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        containerOrderDetailPrice.addView(priceItemView, lp);
    }

    public void addItem(int titleResId, Integer num, String price, boolean isCardGoods) {
        OrderDetailPriceItemView priceItemView = new OrderDetailPriceItemView(getContext());
        priceItemView.setData(titleResId, num, price, isCardGoods);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        containerOrderDetailPrice.addView(priceItemView, lp);
    }
}
