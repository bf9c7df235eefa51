/*
 * Shows mail addresses in a RecyclerView, one swipeable row per address, whose hidden bottom part
 * is dragged in from the right edge and holds a delete button. bindView fills the row through the
 * holder's bind and sends delete clicks to the delete listener. It also records which address last
 * had its row swiped open, so later binds leave that row's swipe state alone and close every other
 * row. Tapping the content reports the address id to the select listener, the edit button opens
 * the edit screen, and the row whose id equals the selected id is marked selected.
 */
package com.loopeer.android.apps.freecall.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.daimajia.swipe.SwipeLayout;
import com.laputapp.recycler.RecyclerViewAdapter;
import com.loopeer.android.apps.freecall.Navigator;
import com.loopeer.android.apps.freecall.R;
import com.loopeer.android.apps.freecall.model.MailAddress;

public class MailAddressAdapter extends RecyclerViewAdapter<MailAddress> {

    private final static String TAG = "MailAddressAdapter";

    private OnAddressDeleteListener mAddressDeleteListener;

    private OnAddressSelectListener mAddressSelectListener;

    private String mSelectedAddressId;

    /**
     * Decides whether row content is clickable at all; each holder reads it once when it is
     * created, so selecting through the content click needs this to be true.
     */
    private boolean mSelectionEnabled;

    /**
     * Id of the address whose row was last swiped open; bindView skips closing the swipe only for
     * the row with this id. It stays null until some row opens.
     */
    private String deleteOpenMailAddressId = null;

    public MailAddressAdapter(Context context, boolean selectionEnabled) {
        super(context);
        mSelectionEnabled = selectionEnabled;
    }

    public void setAddressDeleteListener(OnAddressDeleteListener addressDeleteListener) {
        mAddressDeleteListener = addressDeleteListener;
    }

    public void setAddressSelectListener(OnAddressSelectListener addressSelectListener) {
        mAddressSelectListener = addressSelectListener;
    }

    /**
     * Read only during bind, so rows already on screen show the new selection only after they are
     * bound again.
     */
    public void setSelectedAddressId(String selectedAddressId) {
        mSelectedAddressId = selectedAddressId;
    }

    @Override
    public void bindView(final MailAddress mailAddress, int position, RecyclerView.ViewHolder viewHolder) {
        final MailAddressHolder mailAddressHolder = (MailAddressHolder) viewHolder;

        Log.e(TAG, "Bind ---------deleteID : " + deleteOpenMailAddressId + "   mailID : " + mailAddress.id);

        // The second argument is true for every address except the one whose row was swiped open.
        // For example, with deleteOpenMailAddressId equal to a2, the row for a2 keeps its swipe
        // state, while a recycled row now showing a5 is closed.
        mailAddressHolder.bind(mailAddress, !mailAddress.id.equals(deleteOpenMailAddressId));

        // A fresh listener is set on each bind, so a delete click reports the address currently
        // bound and not the one a recycled holder showed earlier.
        mailAddressHolder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAddressDeleteListener.onAddressDelete(mailAddress);
            }
        });

        // A recycled holder still has the listener of the item it showed before.
        mailAddressHolder.swipeLayout.removeAllSwipeListener();
        mailAddressHolder.swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onStartOpen(SwipeLayout layout) {
            }

            @Override
            public void onOpen(SwipeLayout layout) {
                if (layout.getOpenStatus() == SwipeLayout.Status.Open) {
                }

                // Remember which item has its delete button swiped open.
                deleteOpenMailAddressId = mailAddress.id;
                Log.e(TAG, "deleteID : " + deleteOpenMailAddressId + "   mailID : " + mailAddress.id);

            }

            @Override
            public void onStartClose(SwipeLayout layout) {
            }

            @Override
            public void onClose(SwipeLayout layout) {
            }

            @Override
            public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
            }

            @Override
            public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = getLayoutInflater().inflate(R.layout.list_item_mail_address, viewGroup, false);
        return new MailAddressHolder(view);
    }

    class MailAddressHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.mail_address_swipe_layout)
        SwipeLayout swipeLayout;
        @InjectView(R.id.container_mail_address_content)
        LinearLayout content;
        @InjectView(R.id.bottom_wrapper)
        LinearLayout bottomWrapper;
        @InjectView(R.id.text_email_address_name)
        TextView name;
        @InjectView(R.id.text_email_address_phone)
        TextView phone;
        @InjectView(R.id.text_email_address_detail)
        TextView detail;
        @InjectView(R.id.btn_email_address_delete)
        public Button btnDelete;

        MailAddress mailAddress;

        public MailAddressHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            // mSelectionEnabled is read once here, when the holder is created.
            content.setClickable(mSelectionEnabled);
            initSwipeLayout();
        }

        private void initSwipeLayout() {
            swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
            // Dragging from the right edge reveals bottomWrapper, and LayDown mode keeps it in
            // place underneath while the content slides over it.
            swipeLayout.addDrag(SwipeLayout.DragEdge.Right, bottomWrapper);
        }

        public void bind(MailAddress mailAddress, boolean isCloseSwipe) {
            this.mailAddress = mailAddress;
            // A null selected id selects no row.
            itemView.setSelected(mSelectedAddressId != null && mSelectedAddressId.equals(mailAddress.id));
            if (isCloseSwipe) {
                swipeLayout.close();
            }

            name.setText(mailAddress.name);
            phone.setText(mailAddress.phone);
            detail.setText(mailAddress.detailAddress);
        }

        @OnClick({R.id.container_mail_address_content, R.id.btn_email_address_edit})
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.container_mail_address_content:
                    if (mAddressSelectListener != null) {
                        mAddressSelectListener.onAddressSelect(mailAddress.id);
                    }
                    break;
                case R.id.btn_email_address_edit:
                    Navigator.startEditMailAddressActivity(itemView.getContext(), mailAddress);
                    break;
            }
        }
    }

    public interface OnAddressDeleteListener {
        void onAddressDelete(MailAddress mailAddress);
    }

    public interface OnAddressSelectListener {
        void onAddressSelect(String id);
    }
}
