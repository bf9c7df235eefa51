/*
 * Looks up the three text views of a record row by id, casts each to TextView and stores it on the
 * holder; reset nulls the same three fields. The holder's bind fills the three columns later, and
 * what each column holds depends on the record type.
 */
package com.loopeer.android.apps.freecall.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.loopeer.android.apps.freecall.R;

public class RecordAdapter$RecordViewHolder$$ViewInjector<T extends RecordAdapter.RecordViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_record_list1, "field 'textRecordList1'");
    target.textRecordList1 = finder.castView(view, R.id.text_record_list1, "field 'textRecordList1'");
    view = finder.findRequiredView(source, R.id.text_record_list2, "field 'textRecordList2'");
    target.textRecordList2 = finder.castView(view, R.id.text_record_list2, "field 'textRecordList2'");
    view = finder.findRequiredView(source, R.id.text_record_list3, "field 'textRecordList3'");
    target.textRecordList3 = finder.castView(view, R.id.text_record_list3, "field 'textRecordList3'");
  }

  @Override public void reset(T target) {
    target.textRecordList1 = null;
    target.textRecordList2 = null;
    target.textRecordList3 = null;
  }
}
