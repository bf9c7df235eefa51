/*
 * One row of an order price breakdown: a title with an optional card icon, an optional quantity,
 * and a price with a currency sign. The constructors inflate the row layout into this view and
 * look up the three text views by the platform's generic ids. setData then fills them, and
 * setPriceText turns a leading minus into a negative currency prefix.
 */
package com.loopeer.android.apps.freecall.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopeer.android.apps.freecall.R;

public class OrderDetailPriceItemView extends LinearLayout {

    TextView mTitle;
    TextView mNum;
    TextView mPrice;
    /**
     * A price starting with this is treated as negative.
     */
    private final String NEGATIVE_STRING = "-";
    private final String NEGATIVE_PRICE_STRING = "-￥";
    private final String POSITIVE_PRICE_STRING = "￥";

    public OrderDetailPriceItemView(Context context) {
        this(context, null);
    }

    public OrderDetailPriceItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderDetailPriceItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {

        LayoutInflater.from(context).inflate(R.layout.view_item_order_price, this, true);
        // The row layout uses the platform ids title, text1 and text2 for the title, the count and
        // the price.
        mTitle = findViewById(android.R.id.title);
        mNum = findViewById(android.R.id.text1);
        mPrice = findViewById(android.R.id.text2);
    }

    public void setData(String title, Integer num, String price, boolean isCardGoods) {
        mTitle.setText(title);
        // A null or zero count leaves the count text untouched.
        if (num != null && num != 0) {
            mNum.setText(Integer.toString(num));
        }
        setPriceText(price);
        // setCompoundDrawables needs explicit bounds, so the icon is sized to its minimum size; it
        // appears right of the title only for card goods.
        Drawable drawable = getResources().getDrawable(R.drawable.ic_card);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTitle.setCompoundDrawables(null, null, isCardGoods ? drawable : null, null);
    }

    public void setData(int titleResId, Integer num, String price, boolean isCardGoods) {
        mTitle.setText(titleResId);
        // Unlike the String overload, a null or zero count also marks the price as selected.
        if (num != null && num != 0) {
            mNum.setText(Integer.toString(num));
        } else {
            setPriceRedStatus();
        }
        setPriceText(price);
        Drawable drawable = getResources().getDrawable(R.drawable.ic_card);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTitle.setCompoundDrawables(null, null, isCardGoods ? drawable : null, null);
    }

    private void setPriceText(String price) {
        // price must not be null. For example, "12.50" becomes "￥12.50" and "-3.00" becomes
        // "-￥3.00".
        StringBuffer ps = new StringBuffer(price);
        if (price.startsWith(NEGATIVE_STRING)) {
            ps.replace(0, 1, NEGATIVE_PRICE_STRING);
        } else {
            ps.insert(0, POSITIVE_PRICE_STRING);
        }
        mPrice.setText(ps.toString());
    }

    /**
     * Puts the price view in its selected state; how it looks then depends on the row layout's
     * styling.
     */
    public void setPriceRedStatus() {
        mPrice.setSelected(true);
    }
}
