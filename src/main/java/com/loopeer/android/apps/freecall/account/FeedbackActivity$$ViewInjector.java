/*
 * Binds the two feedback text fields of a FeedbackActivity to their layout views by id, after the
 * base class has done its own binding, and sets both fields back to null on reset.
 */
package com.loopeer.android.apps.freecall.account;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.loopeer.android.apps.freecall.R;
import com.loopeer.android.apps.freecall.ui.activity.MobclickAgentActivity$$ViewInjector;

public class FeedbackActivity$$ViewInjector<T extends FeedbackActivity> extends MobclickAgentActivity$$ViewInjector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        super.inject(finder, target, source);

        View view;
        // findRequiredView puts the quoted field name in its error if the id is missing from the
        // layout; castView then casts the found view to the field's type.
        view = finder.findRequiredView(source, R.id.edit_feedback_content, "field 'mContentView'");
        target.mContentView = finder.castView(view, R.id.edit_feedback_content, "field 'mContentView'");
        view = finder.findRequiredView(source, R.id.edit_feedback_contact, "field 'mContactView'");
        target.mContactView = finder.castView(view, R.id.edit_feedback_contact, "field 'mContactView'");
    }

    @Override
    public void reset(T target) {
        super.reset(target);

        target.mContentView = null;
        target.mContactView = null;
    }
}
