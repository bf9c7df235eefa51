/*
 * Edits a free-text remark that is passed in and returned through EXTRA_REMARK. The caller's
 * remark fills the field with the cursor at its end. A toast warns whenever the text reaches the
 * configured maximum length. Confirming returns the trimmed text as the result, or null when it is
 * blank, and closes the screen.
 */
package com.loopeer.android.apps.freecall.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.loopeer.android.apps.freecall.R;

public class RemarkActivity extends MobclickAgentActivity implements TextWatcher {
    public static final String EXTRA_REMARK = "extra_remark";
    @InjectView(R.id.remark_edit_content)
    EditText mContentEdit;
    private int mRemarkMaxLength;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remark);
        // Binding must come before setupView, which uses mContentEdit.
        ButterKnife.inject(this);
        setupView();
        // The limit stays 0 until this line. setupView sets the text before it registers the
        // watcher, so no length check runs against that 0.
        mRemarkMaxLength = this.getResources().getInteger(R.integer.remark_max_length);
    }

    private void setupView() {
        mContentEdit.setText(getIntent().getStringExtra(EXTRA_REMARK));
        // Putting the selection at the text length places the cursor after the last character. An
        // absent extra leaves the field empty, which gives position 0.
        mContentEdit.setSelection(mContentEdit.getText().length());
        mContentEdit.addTextChangedListener(this);
    }

    @OnClick(R.id.remark_button_confirm)
    void onClick() {
        String remark = mContentEdit.getText().toString().trim();
        // For example, "   " trims to "" and is returned as null, so the caller sees no remark
        // rather than an empty one.
        if (TextUtils.isEmpty(remark)) remark = null;
        setResult(RESULT_OK,new Intent().putExtra(EXTRA_REMARK,remark));
        finish();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // This runs on every edit at or above the limit. With a limit of 20, each keystroke at 20
        // characters shows the toast again.
        if (s.length() >= mRemarkMaxLength)
            showToast(getString(R.string.remark_length_constrain,mRemarkMaxLength));
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
