/*
 * Shows goods in a RecyclerView, each row with image, name, tag icons, prices and, when modify
 * buttons are on, a quantity with plus and minus controls. The showModifyButtons flag picks the
 * row layout at creation and decides whether bind draws the count. Row taps go to an optional
 * OnItemClickListener. Count taps first require a login, then ask an optional
 * OnCountChangeListener whether to accept the new count, and only an accepted count is written
 * into the Goods.
 */
package com.loopeer.android.apps.freecall.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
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
import butterknife.Optional;

import com.facebook.drawee.view.SimpleDraweeView;
import com.laputapp.recycler.RecyclerViewAdapter;
import com.loopeer.android.apps.freecall.Navigator;
import com.loopeer.android.apps.freecall.R;
import com.loopeer.android.apps.freecall.model.Goods;
import com.loopeer.android.apps.freecall.util.AccountUtils;
import com.loopeer.android.apps.freecall.util.ImageUtils;
import com.loopeer.android.apps.freecall.util.NumberUtils;

public class GoodsAdapter extends RecyclerViewAdapter<Goods> {

    private boolean mShowModifyButtons;

    public interface OnItemClickListener {
        void onItemClick(Goods goods, int position);
    }

    /**
     * onCountChange returns whether the holder should store the new count itself;
     * startPlusAnimation receives the screen position of the plus view after an accepted increase.
     */
    public interface OnCountChangeListener {
        boolean onCountChange(String goodsId, int count);

        void startPlusAnimation(int x, int y);
    }

    private OnItemClickListener mOnItemClickListener;
    private OnCountChangeListener mOnCountChangeListener;

    /**
     * Defaults to the full row layout with the count buttons.
     */
    public GoodsAdapter(Context context) {
        this(context, true);
    }

    public GoodsAdapter(Context context, boolean showModifyButtons) {
        super(context);
        mShowModifyButtons = showModifyButtons;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setOnCountChangeListener(OnCountChangeListener onCountChangeListener) {
        mOnCountChangeListener = onCountChangeListener;
    }

    @Override
    public void bindView(Goods model, int position, RecyclerView.ViewHolder holder) {
        GoodsViewHolder viewHolder = (GoodsViewHolder) holder;
        viewHolder.bind(model);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GoodsViewHolder(getLayoutInflater()
                .inflate(mShowModifyButtons ? R.layout.list_item_goods : R.layout.list_item_goods_search
                        , parent, false));
    }

    /**
     * Not static, because it reads the adapter's listeners and mShowModifyButtons.
     */
    class GoodsViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.goods_item_image)
        SimpleDraweeView mImage;

        @InjectView(R.id.goods_item_name_text)
        TextView mNameText;

        @InjectView(R.id.goods_item_card_tag_image)
        ImageView mCardTagImage;

        @InjectView(R.id.goods_item_shipping_tag_image)
        ImageView mShippingTagImage;

        @InjectView(R.id.goods_item_current_price_text)
        TextView mCurrentPriceText;

        @InjectView(R.id.goods_item_current_price_suffix)
        TextView mCurrentPriceSuffix;

        @InjectView(R.id.goods_item_original_price_text)
        TextView mOriginalPriceText;

        /**
         * Optional because the layout used when mShowModifyButtons is false may not have them; the
         * holder uses them only through updateCountView and onCountChange.
         */
        @InjectView(R.id.minus_image)
        @Optional
        ImageView mMinusImage;

        @InjectView(R.id.count_text)
        @Optional
        TextView mCountText;

        private Goods mGoods;

        public GoodsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }

        public void bind(Goods goods) {
            mGoods = goods;

            Uri image = Uri.parse(goods.thumbnail);
            mImage.setImageURI(image);

            mNameText.setText(goods.name);

            mCardTagImage.setVisibility(goods.isCardGoods() ? View.VISIBLE : View.GONE);
            mShippingTagImage.setVisibility(goods.isShipping() ? View.VISIBLE : View.GONE);

            mCurrentPriceText.setText(NumberUtils.displayPriceEmphasized(goods.currentPrice));
            mCurrentPriceSuffix.setVisibility(goods.isCardGoods() ? View.VISIBLE : View.GONE);
            // The original price shows only as a struck-through discount, e.g. original 20 with
            // current 15 shows a struck 20. When the original price is not higher, the view turns
            // INVISIBLE rather than GONE, so it still takes its space.
            if (goods.originalPrice > goods.currentPrice) {
                mOriginalPriceText.setVisibility(View.VISIBLE);
                mOriginalPriceText.setText(NumberUtils.displayPrice(goods.originalPrice));
                mOriginalPriceText.setPaintFlags(mOriginalPriceText.getPaintFlags()
                        | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                mOriginalPriceText.setVisibility(View.INVISIBLE);
            }

            if (mShowModifyButtons) {
                updateCountView();
            }
        }

        /**
         * A count of 0 hides minus and the count together, so the count cannot be lowered below
         * zero by tapping. jumpDrawablesToCurrentState skips the minus image's state animation
         * when it reappears.
         */
        private void updateCountView() {
            mCountText.setText(String.valueOf(mGoods.count));
            if (mGoods.count > 0) {
                mMinusImage.setVisibility(View.VISIBLE);
                mMinusImage.jumpDrawablesToCurrentState();
                mCountText.setVisibility(View.VISIBLE);
            } else {
                mMinusImage.setVisibility(View.INVISIBLE);
                mCountText.setVisibility(View.INVISIBLE);
            }
        }

        @OnClick(R.id.goods_item_container)
        void showGoodsDetail() {
            if (mOnItemClickListener != null) {
                // getAdapterPosition returns RecyclerView.NO_POSITION while adapter changes are
                // not yet laid out, so the listener can receive -1.
                mOnItemClickListener.onItemClick(mGoods, getAdapterPosition());
            }
        }

        @OnClick(R.id.goods_item_image)
        void showImage(View v) {
            if (!TextUtils.isEmpty(mGoods.thumbnail)) {
                ImageUtils.showImage(v.getContext(), Uri.parse(mGoods.thumbnail));
            }
        }

        @Optional
        @OnClick({R.id.plus_image, R.id.minus_image})
        void onCountChange(View view) {
            // Without a login the tap only opens the login screen, and the count stays as it is.
            if (!AccountUtils.isLoggedIn()) {
                Navigator.startLoginActivity(getContext());
            } else {
                boolean isPlus = view.getId() == R.id.plus_image;
                int newVal = mGoods.count + (isPlus ? 1 : -1);
                // Clamped at zero, so minus at count 0 stays 0, while plus at 2 gives 3.
                newVal = Math.max(newVal, 0);
                // With no listener set, sync stays true and the count changes locally only.
                boolean sync = true;
                if (mOnCountChangeListener != null) {
                    sync = mOnCountChangeListener.onCountChange(mGoods.id, newVal);
                    // The animation runs only for an accepted increase, starting at the plus
                    // view's top-left corner on screen.
                    if (sync && isPlus) {
                        int[] location = new int[2];
                        view.getLocationOnScreen(location);
                        mOnCountChangeListener.startPlusAnimation(location[0], location[1]);
                    }
                }
                if (sync) {
                    mGoods.count = newVal;
                }
                // Redrawn even when the listener refused, which shows the unchanged count again.
                updateCountView();
            }
        }
    }
}
