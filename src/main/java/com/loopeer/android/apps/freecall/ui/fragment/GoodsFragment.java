/*
 * Shows a shop's goods by category with a cart footer, keeps the cart in memory and in a local
 * table, and starts the order check. onCreate restores cached cart rows and fires two requests;
 * each response adds categories to mGoodsCategories and goods to mGoodsMap, then onDataSetChanged
 * moves matching cached rows into the cart and refreshes the views if they exist. The cart map
 * holds the same Goods objects the lists show, so Goods.count is the cart quantity everywhere.
 * Every count change passes through onCountChange, which applies the card goods rules. On pause
 * the cart and any still-unmatched cached rows are written back.
 */
package com.loopeer.android.apps.freecall.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.laputapp.http.Response;
import com.laputapp.ui.BaseFragment;
import com.laputapp.utilities.Collections;
import com.laputapp.widget.RoundedButton;
import com.loopeer.android.apps.freecall.Navigator;
import com.loopeer.android.apps.freecall.R;
import com.loopeer.android.apps.freecall.api.ServiceUtils;
import com.loopeer.android.apps.freecall.api.http.HttpCallback;
import com.loopeer.android.apps.freecall.api.params.PostOrderParams;
import com.loopeer.android.apps.freecall.api.service.GoodsService;
import com.loopeer.android.apps.freecall.database.CartDbAdapter;
import com.loopeer.android.apps.freecall.model.Business;
import com.loopeer.android.apps.freecall.model.Goods;
import com.loopeer.android.apps.freecall.model.GoodsCategory;
import com.loopeer.android.apps.freecall.model.MailAddress;
import com.loopeer.android.apps.freecall.ui.activity.GoodsDetailActivity;
import com.loopeer.android.apps.freecall.ui.activity.PlaceOrderActivity;
import com.loopeer.android.apps.freecall.ui.adapter.GoodsAdapter;
import com.loopeer.android.apps.freecall.ui.decorator.DividerItemDecoration;
import com.loopeer.android.apps.freecall.util.AccountUtils;
import com.loopeer.android.apps.freecall.util.NumberUtils;
import com.loopeer.android.apps.freecall.widget.CartRelativeLayout;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GoodsFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        GoodsAdapter.OnItemClickListener, GoodsAdapter.OnCountChangeListener,
        BusinessUpdateListener {

    /**
     * The goods argument may be null; when present, it is put into the cart with its own count
     * once its id appears in a loaded category.
     */
    public static GoodsFragment newInstance(Business business, Goods goods) {
        GoodsFragment f = new GoodsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("business", business);
        bundle.putSerializable("extra_goods", goods);
        f.setArguments(bundle);
        return f;
    }

    /**
     * Refreshes the footer because the shipping text is built from mBusiness. Card goods
     * thresholds are read from mBusiness again on the next count change or checkout.
     */
    @Override
    public void updateBusiness(Business business) {
        mBusiness = business;
        updateCartView();
    }

    /**
     * Set in onCreate before any request, since its id keys both the goods requests and the cart
     * table rows.
     */
    private Business mBusiness;

    private GoodsService mGoodsService;

    @InjectView(R.id.goods_container)
    CartRelativeLayout mContainer;

    @InjectView(R.id.goods_category_list)
    ListView mCategoryList;
    private ArrayAdapter<String> mCategoryAdapter;

    @InjectView(R.id.goods_recycler_view)
    RecyclerView mRecyclerView;
    private GoodsAdapter mGoodsAdapter;

    @InjectView(R.id.goods_footer_empty_text)
    TextView mEmptyText;

    @InjectView(R.id.goods_footer_price_container)
    LinearLayout mPriceContainer;

    @InjectView(R.id.goods_footer_price_text)
    TextView mPriceText;

    @InjectView(R.id.goods_footer_shipping_text)
    TextView mShippingText;

    @InjectView(R.id.goods_footer_confirm_button)
    RoundedButton mConfirmButton;

    @InjectView(R.id.goods_cart_button)
    FrameLayout mCartButton;

    @InjectView(R.id.goods_cart_count_text)
    TextView mCountText;

    @InjectView(R.id.goods_cart_list)
    ListView mCartList;
    private ArrayAdapter<Goods> mCartAdapter;

    private CartDbAdapter mCartDbAdapter;
    /**
     * Rows read from the cart table for this business. An entry leaves the list once its goods are
     * loaded, and whatever is left is saved again on pause. Stays null if reading the table
     * throws.
     */
    private ArrayList<Goods.CartItem> mCachedCartItems;

    /**
     * Categories in display order. The card goods category is inserted at index 0 when its
     * response arrives, whichever response comes first, and regular categories are appended; with
     * no card goods, index 0 is the first regular category.
     */
    private ArrayList<GoodsCategory> mGoodsCategories = new ArrayList<>();
    /**
     * A live view over mGoodsCategories, so the category adapter shows new categories after
     * notifyDataSetChanged without copying names.
     */
    private List<String> mCategoryNames = new AbstractList<String>() {
        @Override
        public String get(int location) {
            return mGoodsCategories.get(location).name;
        }

        @Override
        public int size() {
            return mGoodsCategories.size();
        }
    };
    /**
     * Goods id to Goods for every loaded category; if an id appears twice, the object loaded later
     * replaces the earlier one.
     */
    private Map<String, Goods> mGoodsMap = new HashMap<>();
    /**
     * The cart, keyed by goods id. Values are the shared Goods objects and carry the quantity in
     * count; entries whose count reaches zero are removed.
     */
    private ArrayMap<String, Goods> mCartGoodsCounts = new ArrayMap<>();
    /**
     * Exposes the cart values by index for the cart adapter and for the loops that add up totals.
     * The order is the ArrayMap's internal key order, not the order in which items were added.
     */
    private List<Goods> mCartGoodsList = new AbstractList<Goods>() {
        @Override
        public Goods get(int location) {
            return mCartGoodsCounts.valueAt(location);
        }

        @Override
        public int size() {
            return mCartGoodsCounts.size();
        }
    };

    /**
     * The cache is loaded before the requests start so that the first response can already restore
     * it. Both requests run before any view exists, which is why the callbacks check for a view.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBusiness = (Business) getArguments().getSerializable("business");
        mGoodsService = ServiceUtils.getApiService().goodsService();
        mCartDbAdapter = new CartDbAdapter(getActivity());

        loadCachedCart();

        requestCardGoodsList();
        requestGoodsCategories();
    }

    /**
     * A null or empty response adds nothing. Otherwise the goods form one card category placed
     * first in the list.
     */
    private void requestCardGoodsList() {
        mGoodsService.cardGoodsList(mBusiness.id, new HttpCallback<ArrayList<Goods>>() {
            @Override
            public void onRequestComplete(Response<ArrayList<Goods>> response) {
                super.onRequestComplete(response);
                if (!Collections.isEmpty(response.mData)) {
                    GoodsCategory goodsCategory = new GoodsCategory.CardGoodsCategory();
                    goodsCategory.goodz.addAll(response.mData);
                    mGoodsCategories.add(0, goodsCategory);
                    for (Goods goods : goodsCategory.goodz) {
                        mGoodsMap.put(goods.id, goods);
                    }
                    onDataSetChanged();
                }
            }
        });
    }

    /**
     * Only a null response is ignored; an empty list still runs onDataSetChanged so cached items
     * and the footer are re-checked.
     */
    private void requestGoodsCategories() {
        mGoodsService.categoryList(mBusiness.id, new HttpCallback<ArrayList<GoodsCategory>>() {
            @Override
            public void onRequestComplete(Response<ArrayList<GoodsCategory>> response) {
                super.onRequestComplete(response);
                if (response.mData != null) {
                    mGoodsCategories.addAll(response.mData);
                    for (GoodsCategory goodsCategory : response.mData) {
                        for (Goods goods : goodsCategory.goodz) {
                            mGoodsMap.put(goods.id, goods);
                        }
                    }
                    onDataSetChanged();
                }
            }
        });
    }

    private void onDataSetChanged() {
        // Runs after every response, so cached items join the cart as their goods become known.
        extractCachedCartItems();

        updateCartView();
        // A response may arrive after the screen was left and its views were released.
        if (getView() != null) {
            mCategoryAdapter.notifyDataSetChanged();
            updateGoods();
        }

        // 传入的商品添加至购物车
        Goods goods = (Goods) getArguments().getSerializable("extra_goods");
        // The id check delays adding until the goods are loaded. Removing the argument afterwards
        // stops a later response from setting the count again over the user's changes.
        if (goods != null && mGoodsMap.containsKey(goods.id)) {
            onCountChange(goods.id, goods.count);
            getArguments().remove("extra_goods");
        }
    }

    // 本地购物车数据存入店铺商品内存数据中
    private void extractCachedCartItems() {
        // Each cached item is put in the cart once, when its goods are loaded, and then leaves the
        // cache, so a later response keeps the user's changes. Cached ids not yet loaded are
        // skipped now and picked up by a later response. Cached counts overwrite Goods.count.
        if (!Collections.isEmpty(mCachedCartItems)) {
            Iterator<Goods.CartItem> iterator = mCachedCartItems.iterator();
            while (iterator.hasNext()) {
                Goods.CartItem cartItem = iterator.next();
                if (mGoodsMap.containsKey(cartItem.goodsId)) {
                    Goods goods = mGoodsMap.get(cartItem.goodsId);
                    goods.count = cartItem.count;
                    mCartGoodsCounts.put(goods.id, goods);
                    iterator.remove();
                }
            }
            // Card goods restored from the cache must still meet the spend threshold and the
            // remaining daily number, once all of the cache is in the cart.
            if (mCachedCartItems.isEmpty()) {
                checkCachedCartItems();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_goods, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs each time the view is created; the new adapters wrap the same data lists, so data
        // loaded earlier shows immediately.
        setupView();
    }

    private void setupView() {
        // left-list
        mCategoryAdapter = new ArrayAdapter<>(getActivity(), R.layout.list_item_goods_category, mCategoryNames);
        mCategoryList.setAdapter(mCategoryAdapter);
        mCategoryList.setOnItemClickListener(this);

        // right-list
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(
                getActivity(), LinearLayoutManager.VERTICAL, getResources().getDimensionPixelSize(R.dimen.medium_padding), -1));

        mGoodsAdapter = new GoodsAdapter(getActivity());
        mGoodsAdapter.setOnItemClickListener(this);
        mGoodsAdapter.setOnCountChangeListener(this);
        mRecyclerView.setAdapter(mGoodsAdapter);

        // With no categories loaded yet, position 0 is out of range and the goods list gets null
        // data until a response arrives.
        checkCategoryAt(0);

        // cart list
        mCartAdapter = new ArrayAdapter<Goods>(getActivity(), R.layout.list_item_cart, R.id.cart_item_name_text, mCartGoodsList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                view.setEnabled(false);
                final Goods goods = getItem(position);

                view.findViewById(R.id.cart_item_card_image).setVisibility(goods.isCardGoods() ? View.VISIBLE : View.GONE);
                view.findViewById(R.id.cart_item_shipping_image).setVisibility(goods.isShipping() ? View.VISIBLE : View.GONE);

                ((TextView) view.findViewById(R.id.cart_item_price_text)).setText(NumberUtils.displayPrice(goods.currentPrice));

                ((TextView) view.findViewById(R.id.count_text)).setText(String.valueOf(goods.count));

                View.OnClickListener countListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Plus and minus share one listener, and the button's id picks the step.
                        // Example: minus on a row with count 1 requests 0, which removes the row
                        // from the cart.
                        int delta = v.getId() == R.id.plus_image ? 1 : -1;
                        GoodsFragment.this.onCountChange(goods.id, goods.count + delta);
                        // Counts are stored on the shared Goods, so the goods list on the right
                        // must redraw to show the new number.
                        mGoodsAdapter.notifyDataSetChanged();

                        // Once the last row is gone, toggleCartList is called on the container.
                        if (mCartGoodsCounts.size() == 0) {
                            mContainer.toggleCartList();
                        }
                    }
                };
                view.findViewById(R.id.minus_image).setOnClickListener(countListener);
                view.findViewById(R.id.plus_image).setOnClickListener(countListener);

                return view;
            }
        };
        mCartList.setAdapter(mCartAdapter);
        // Stays disabled until updateCartView finds the cart non-empty.
        mCartButton.setEnabled(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The category list's positions match mGoodsCategories indexes because its names are read
        // straight from that list.
        updateGoods(position);
    }

    private void updateGoods(int position) {
        // Any out-of-range position, such as -1 when no row is checked, clears the goods list
        // instead of failing.
        mGoodsAdapter.updateData(position >= 0 && position < mGoodsCategories.size() ? mGoodsCategories.get(position).goodz : null);
    }

    private void updateGoods() {
        // Reloads whichever category is checked, so a data refresh keeps the user's selection.
        updateGoods(mCategoryList.getCheckedItemPosition());
    }

    private void checkCategoryAt(int position) {
        mCategoryList.setItemChecked(position, true);
        updateGoods(position);
    }

    @Override
    public void onItemClick(Goods goods, int position) {
        // The adapter position is sent as the request code; onActivityResult uses it to redraw
        // that one row.
        startActivityForResult(new Intent("com.loopeer.android.apps.freecall.action.VIEW_GOODS_DETAIL")
                .setClass(getActivity(), GoodsDetailActivity.class)
                .putExtra("extra_goods", goods)
                .putExtra("extra_business_phone", mBusiness.phone), position);
    }

    /**
     * goodsId must be a key of mGoodsMap; every caller checks this or takes the id from a loaded
     * Goods. The count is stored first, then checkCartGoods may lower it. The result is true only
     * when the requested count survived. Example: asking for 2 card goods while ordinary goods
     * cost less than cardSalePrice resets the count to 0 and returns false.
     */
    @Override
    public boolean onCountChange(String goodsId, int count) {
        final Goods goods = mGoodsMap.get(goodsId);
        final int originalCount = goods.count;
        goods.count = count;

        if (count == 0) {
            mCartGoodsCounts.remove(goodsId);
        } else {
            mCartGoodsCounts.put(goodsId, goods);
        }

        checkCartGoods(goods, originalCount);

        updateCartView();

        return goods.count == count;
    }

    /**
     * Totals are taken after the change. Card goods quantities are counted; ordinary goods are
     * summed as price times count. goods and originalCount are the changed item and its count
     * before the change, so a refused change can be undone.
     */
    private void checkCartGoods(final Goods goods, final int originalCount) {
        int cardGoodsCount = 0;
        int nonCardGoodsPrice = 0;

        for (Goods g : mCartGoodsList) {
            if (g.isCardGoods()) {
                cardGoodsCount += g.count;
            } else {
                nonCardGoodsPrice += g.currentPrice * g.count;
            }
        }

        // Example: with cardSalePrice 5000 and ordinary goods totalling 3000, adding card goods is
        // refused, and lowering ordinary goods while card goods are in the cart asks whether to
        // drop them.
        if (nonCardGoodsPrice < mBusiness.cardSalePrice) {  // 普通商品金额未达到购买卡购商品的要求
            if (goods.isCardGoods()) {
                if (goods.count > 0) {
                    new AlertDialog.Builder(getActivity())
                            .setTitle(String.format("需购买非卡购商品%s元，才可购买卡购商品", NumberUtils.formatPrice(mBusiness.cardSalePrice)))
                            .setPositiveButton("前去选取商品", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // When the checked category is the one at index 0, the view
                                    // switches to index 1 to show ordinary goods.
                                    if (mCategoryList.getCheckedItemPosition() == 0) {
                                        checkCategoryAt(1);
                                    }
                                }
                            })
                            .show();
                    // The dialog does not wait for an answer: the count is reset at once.
                    goods.count = 0;
                }
            } else {
                if (cardGoodsCount > 0) {
                    new AlertDialog.Builder(getActivity())
                            .setTitle("减少商品后，将无法购买卡购商品，是否继续？")
                            .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    clearCardGoodsInCart();
                                    updateCartView();
                                }
                            })
                            .setNegativeButton("否", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Restores the earlier count through onCountChange, so the
                                    // rules run again on the restored cart.
                                    onCountChange(goods.id, originalCount);
                                    mGoodsAdapter.notifyDataSetChanged();
                                }
                            })
                            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    onCountChange(goods.id, originalCount);
                                    mGoodsAdapter.notifyDataSetChanged();
                                }
                            })
                            .show();
                }
            }
        } else { // 普通商品金额达到购买卡购商品的要求
            // Example: cardRemainingNumber 2 and card goods totalling 3 after the change lower the
            // changed goods by 3 - 2 = 1.
            if (cardGoodsCount > mBusiness.cardRemainingNumber) {
                new AlertDialog.Builder(getActivity())
                        .setTitle(String.format("本店该卡购商品，每天只可购买%s件，请您明天继续购买", mBusiness.cardDayNumber))
                        .setPositiveButton("确定", null)
                        .show();
                goods.count -= cardGoodsCount - mBusiness.cardRemainingNumber;
            }
        }

        // onCountChange put the goods in the cart before this check, so a count forced to zero
        // here must take it out again.
        if (goods.count == 0) {
            mCartGoodsCounts.remove(goods.id);
        }
    }

    /**
     * Zeroes count on each card goods so the goods list also shows 0, and removes it through the
     * values iterator. Callers refresh the views themselves.
     */
    private void clearCardGoodsInCart() {
        Iterator<Goods> iterator = mCartGoodsCounts.values().iterator();
        while (iterator.hasNext()) {
            Goods g = iterator.next();
            if (g.isCardGoods()) {
                g.count = 0;
                iterator.remove();
            }
        }
    }

    private static final int PLUS_ANIMATION_DURATION = 500;
    private static Interpolator sLinearInterpolator = new LinearInterpolator();
    /**
     * Returns 2t² - t: 0 at t = 0, its lowest value -0.125 at t = 0.25, 0 again at t = 0.5, and 1
     * at t = 1. The dot first moves away from its target by an eighth of the vertical distance,
     * then falls onto it, drawing an arc.
     */
    private static Interpolator sParabolicInterpolator = new Interpolator() {
        @Override
        public float getInterpolation(float input) {
            return (2 * input - 1) * input;
        }
    };

    /**
     * A temporary red dot flies for 500 ms from (startX, startY) to the count text's screen
     * position: linear horizontally and along the arc above vertically. Translation values are
     * screen coordinates, taken from the top-left of the window's root view.
     */
    @Override
    public void startPlusAnimation(final int startX, final int startY) {
        View redDot = new View(getActivity());
        int diameter = getResources().getDimensionPixelSize(R.dimen.red_dot_size);
        redDot.setLayoutParams(new ViewGroup.LayoutParams(diameter, diameter));
        redDot.setBackgroundResource(R.drawable.bg_red_dot);

        // The root is kept, because the fragment's view may be gone when the flight ends.
        final ViewGroup root = (ViewGroup) getView().getRootView();
        root.addView(redDot);

        int[] endLocation = new int[2];
        mCountText.getLocationOnScreen(endLocation);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(PLUS_ANIMATION_DURATION);
        ObjectAnimator transX = ObjectAnimator.ofFloat(redDot, "translationX", startX, endLocation[0]);
        ObjectAnimator transY = ObjectAnimator.ofFloat(redDot, "translationY", startY, endLocation[1]);
        transX.setInterpolator(sLinearInterpolator);
        transY.setInterpolator(sParabolicInterpolator);
        animatorSet.playTogether(transX, transY);

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                root.removeView(redDot);

                // The dot is removed before the cart button pulses, so each dot lives only for the
                // length of its flight. The button pulses only while the view still exists.
                if (mCartButton != null) {
                    startButtonAnimation();
                }
            }
        });

        animatorSet.start();
    }

    /**
     * Grows the cart button to 1.2 times its size and back, using the animator's default duration.
     */
    private void startButtonAnimation() {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(mCartButton, "scaleX", 1.0f, 1.2f, 1.0f),
                ObjectAnimator.ofFloat(mCartButton, "scaleY", 1.0f, 1.2f, 1.0f));
        animatorSet.start();
    }

    /**
     * Does nothing without a view or while hidden; cart changes made then show on the next call.
     * The footer switches between an empty text and a price line, and the totals are recomputed
     * from the cart each time.
     */
    private void updateCartView() {
        if (getView() == null || !isVisible()) return;

        mCartAdapter.notifyDataSetChanged();

        boolean hasItems = mCartGoodsCounts.size() != 0;

        mEmptyText.setVisibility(hasItems ? View.INVISIBLE : View.VISIBLE);
        mPriceContainer.setVisibility(hasItems ? View.VISIBLE : View.INVISIBLE);

        mConfirmButton.setEnabled(hasItems);
        mConfirmButton.setText(getString(hasItems ? R.string.goods_footer_select_done : R.string.goods_footer_please_select));

        mCartButton.setEnabled(hasItems);

        mCountText.setVisibility(hasItems ? View.VISIBLE : View.INVISIBLE);

        if (hasItems) {
            int count = 0;
            int price = 0;
            for (Goods g : mCartGoodsList) {
                count += g.count;
                price += g.currentPrice * g.count;
            }

            mPriceText.setText(NumberUtils.displayPriceEmphasized(price));
            // Integer division drops the remainder. Example: a freeShippingFee of 1550 is shown as
            // 15.
            mShippingText.setText(getString(R.string.goods_footer_shipping, mBusiness.freeShippingFee / 100));
            mCountText.setText(String.valueOf(count));
        }
    }

    @OnClick(R.id.goods_footer_confirm_button)
    void checkOrder() {
        if (!AccountUtils.isLoggedIn()) {
            Navigator.startLoginActivity(getActivity());
            return;
        }

        final PostOrderParams postOrderParams = new PostOrderParams();
        postOrderParams.accountId = AccountUtils.getCurrentAccountId();
        postOrderParams.token = AccountUtils.getAccountToken();
        postOrderParams.businessId = mBusiness.id;
        postOrderParams.businessName = mBusiness.name;
        for (Goods g : mCartGoodsList) {
            postOrderParams.goodsIds.add(g.id);
            postOrderParams.goodsNames.add(g.name);
            postOrderParams.goodsCounts.add(g.count);
            postOrderParams.goodsPrices.add(g.currentPrice);
            postOrderParams.isCardGoods.add(g.isCardGoods);

            int price = g.currentPrice * g.count;
            if (g.isCardGoods()) {
                postOrderParams.cardGoodsCount += g.count;
                postOrderParams.cardAmount += price;
            } else {
                postOrderParams.goodsAmount += price;
            }
        }

        postOrderParams.supportOnlinePay = mBusiness.supportOnlinePay();
        postOrderParams.supportOfflinePay = mBusiness.supportOfflinePay();

        // Example: a business that ships with freeShippingFee 3000 charges shippingFee on a 2500
        // order, but not on an order of exactly 3000.
        if (mBusiness.isShip() && postOrderParams.cardAmount + postOrderParams.goodsAmount < mBusiness.freeShippingFee) {
            postOrderParams.shippingFee = mBusiness.shippingFee;
        }

        // 普通商品金额 + 运费, 与卡购商品金额分离
        postOrderParams.payAmount = postOrderParams.goodsAmount + postOrderParams.shippingFee;

        // Only the card goods amount is compared with the wallet; ordinary goods and shipping are
        // counted in payAmount instead.
        if (postOrderParams.cardAmount > AccountUtils.getCurrentAccount().wallet) {
            new AlertDialog.Builder(getActivity())
                    .setTitle("您的卡金余额不足，无法购买卡购商品")
                    .setPositiveButton("确定", null)
                    .show();
        } else {
            if (mCategoryList.getCheckedItemPosition() == 0) { // 选中第一个分类
                doCheckOrder(postOrderParams);
            } else {
                // Example: with cardSalePrice 5000 and goodsAmount 3200, the prompt shows the 1800
                // still missing; the positive button only closes the dialog, while the negative
                // one places the order.
                if (postOrderParams.goodsAmount < mBusiness.cardSalePrice) {
                    new AlertDialog.Builder(getActivity())
                            .setTitle(String.format("您再消费%s元就可以换取卡购商品了，是否继续购买？",
                                    NumberUtils.formatPrice(mBusiness.cardSalePrice - postOrderParams.goodsAmount)))
                            .setPositiveButton("再买点", null)
                            .setNegativeButton("直接下单", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    doCheckOrder(postOrderParams);
                                }
                            })
                            .show();
                } else {
                    // The threshold is met but the cart holds no card goods, so the user is
                    // offered the category at index 0 or an order without them.
                    if (postOrderParams.cardAmount == 0) {
                        new AlertDialog.Builder(getActivity())
                                .setTitle("您的消费已经达到卡购商品的消费标准，是否前去兑换？")
                                .setPositiveButton("兑换", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        checkCategoryAt(0);
                                    }
                                })
                                .setNegativeButton("直接下单", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        doCheckOrder(postOrderParams);
                                    }
                                })
                                .show();
                    } else {
                        doCheckOrder(postOrderParams);
                    }
                }
            }
        }
    }

    private void doCheckOrder(final PostOrderParams postOrderParams) {
        // On success the params and the returned mail address go to PlaceOrderActivity. A 401
        // failure sends the user to log in, and any other failure gets the callback's default
        // handling.
        ServiceUtils.getApiService().orderService().check(postOrderParams, new HttpCallback<MailAddress>() {
            @Override
            public void onRequestComplete(Response<MailAddress> response) {
                super.onRequestComplete(response);
                startActivity(new Intent(getActivity(), PlaceOrderActivity.class)
                        .putExtra("extra_order_params", postOrderParams)
                        .putExtra("extra_mail_address", response.mData));
            }

            @Override
            public void onRequestFailure(Response<MailAddress> response) {
                if (response.mCode == 401) {
                    Navigator.startLoginActivity(getActivity());
                } else {
                    super.onRequestFailure(response);
                }
            }
        });
    }

    /**
     * Reads this business's cart rows inside a transaction. On IOException the error is printed
     * and mCachedCartItems keeps its earlier value, null on first use. The adapter is closed only
     * after the transaction ends.
     */
    private void loadCachedCart() {
        mCartDbAdapter.open();
        mCartDbAdapter.beginTransaction();
        try {
            mCachedCartItems = mCartDbAdapter.selectCartItems(mBusiness.id);
            mCartDbAdapter.setTransactionSuccessful();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            mCartDbAdapter.endTransaction();
        }
        mCartDbAdapter.close();
    }

    /**
     * Runs without dialogs: if restored ordinary goods cost less than cardSalePrice, or card goods
     * exceed cardRemainingNumber, every card goods leaves the cart. Example: remaining 1 with 2
     * cached card goods drops both, not just one.
     */
    private void checkCachedCartItems() {
        int cardGoodsCount = 0;
        int nonCardGoodsPrice = 0;

        for (Goods g : mCartGoodsList) {
            if (g.isCardGoods()) {
                cardGoodsCount += g.count;
            } else {
                nonCardGoodsPrice += g.currentPrice * g.count;
            }
        }

        if (nonCardGoodsPrice < mBusiness.cardSalePrice || cardGoodsCount > mBusiness.cardRemainingNumber) {
            clearCardGoodsInCart();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saving on every pause keeps the stored cart in step with what the user last saw.
        saveCart();
    }

    private void saveCart() {
        mCartDbAdapter.open();
        mCartDbAdapter.beginTransaction();
        try {
            // Rows for this business are removed first, so goods taken out of the cart also leave
            // the table before the current cart is written.
            mCartDbAdapter.deleteCartItems(mBusiness.id);
            mCartDbAdapter.addCartItem(mBusiness.id, mCartGoodsList);
            // Cached items whose goods have not loaded yet are kept as they were.
            if (mCachedCartItems != null) {
                for (Goods.CartItem cartItem : mCachedCartItems) {
                    // Only businessId, id and count are set, which is all this row needs to keep
                    // an unmatched cached item until its goods load.
                    Goods goods = new Goods();
                    goods.businessId = mBusiness.id;
                    goods.id = cartItem.goodsId;
                    goods.count = cartItem.count;
                    mCartDbAdapter.replaceCartItem(goods);
                }
            }
            mCartDbAdapter.setTransactionSuccessful();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            mCartDbAdapter.endTransaction();
        }
        mCartDbAdapter.close();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Goods goods = null;
        if (data != null) {
            goods = (Goods) data.getSerializableExtra("extra_goods");
        }
        if (goods != null && mGoodsMap.containsKey(goods.id)) {
            onCountChange(goods.id, goods.count);
            mGoodsAdapter.notifyItemChanged(requestCode);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
