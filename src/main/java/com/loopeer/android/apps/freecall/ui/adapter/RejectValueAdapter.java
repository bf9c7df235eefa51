/*
 * Shows a list of strings as single-choice rows where one position at a time is marked selected.
 * bindView marks the row whose position equals mCurrentPosition and installs a click listener that
 * moves the selection, rebinds every row and tells an optional listener. Rows are inflated from
 * list_item_order_reject, and each holder's text view is bound through ButterKnife when the holder
 * is built.
 */
package com.loopeer.android.apps.freecall.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.laputapp.recycler.RecyclerViewAdapter;
import com.loopeer.android.apps.freecall.R;

public class RejectValueAdapter extends RecyclerViewAdapter<String> {

    /**
     * Starts at 0, so the first row is selected before any click. It is not checked against the
     * item count, so an empty list simply has no highlighted row.
     */
    private int mCurrentPosition = 0;

    public interface OnClickItemListener {
        void onClickItem(int pos);
    }

    private OnClickItemListener onClickItemListener;

    public RejectValueAdapter(Context context) {
        super(context);
    }

    public void setOnClickItemListener(OnClickItemListener listener) {
        onClickItemListener = listener;
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    @Override
    public void bindView(String rejectReason, final int position, RecyclerView.ViewHolder viewHolder) {
        FilterValueViewHolder holder = (FilterValueViewHolder) viewHolder;
        // Selection is worked out again on every bind, so a recycled holder does not keep the
        // highlight of the row it showed before.
        holder.bind(rejectReason, position == mCurrentPosition);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured at bind time becomes the selection. Every row is then
                // rebound so the old row clears and the new one highlights, and a registered
                // listener hears the new position.
                mCurrentPosition = position;
                notifyDataSetChanged();
                if (onClickItemListener != null) {
                    onClickItemListener.onClickItem(position);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = getLayoutInflater().inflate(R.layout.list_item_order_reject, parent, false);
        return new FilterValueViewHolder(view);
    }

    static class FilterValueViewHolder extends RecyclerView.ViewHolder {

        public FilterValueViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }

        @InjectView(android.R.id.text1)
        TextView mName;

        /**
         * Both branches set the selected state, because the holder may be reused from a row that
         * was selected.
         */
        public void bind(String filterName, boolean selected) {
            if(selected){
                itemView.setSelected(selected);
            }else{
                itemView.setSelected(false);
            }
            mName.setText(filterName);
        }


    }
}
