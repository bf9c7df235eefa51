/*
 * Binds LoginActivity's phone, captcha and voice views by id, after the base class binding. Clicks
 * on the send-captcha button, the submit button and the voice-captcha text all go to the
 * activity's single onClick, which tells them apart by view id. reset nulls all six fields.
 */
package com.loopeer.android.apps.freecall.account;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.loopeer.android.apps.freecall.R;
import com.loopeer.android.apps.freecall.ui.activity.MobclickAgentActivity$$ViewInjector;

public class LoginActivity$$ViewInjector<T extends LoginActivity> extends MobclickAgentActivity$$ViewInjector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        super.inject(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.edit_login_phone, "field 'mPhoneEditText'");
        target.mPhoneEditText = finder.castView(view, R.id.edit_login_phone, "field 'mPhoneEditText'");
        view = finder.findRequiredView(source, R.id.send_captcha, "field 'mSendCaptcha' and method 'onClick'");
        target.mSendCaptcha = finder.castView(view, R.id.send_captcha, "field 'mSendCaptcha'");
        // The listener is attached to the view just found, before the variable is reused for the
        // next lookup. The debouncing listener drops rapid repeat clicks and then calls doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.edit_login_capture, "field 'mEditLoginCapture'");
        target.mEditLoginCapture = finder.castView(view, R.id.edit_login_capture, "field 'mEditLoginCapture'");
        view = finder.findRequiredView(source, R.id.btn_submit, "field 'mBtnSubmit' and method 'onClick'");
        target.mBtnSubmit = finder.castView(view, R.id.btn_submit, "field 'mBtnSubmit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.voice_captcha, "field 'mVoiceCaptcha' and method 'onClick'");
        target.mVoiceCaptcha = finder.castView(view, R.id.voice_captcha, "field 'mVoiceCaptcha'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // The voice layout gets no listener; LoginActivity only changes its visibility.
        view = finder.findRequiredView(source, R.id.layout_span_voice, "field 'mLayoutSpanVoice'");
        target.mLayoutSpanVoice = finder.castView(view, R.id.layout_span_voice, "field 'mLayoutSpanVoice'");
    }

    @Override
    public void reset(T target) {
        super.reset(target);

        // The click listeners stay on the views; only the target's fields are cleared.
        target.mPhoneEditText = null;
        target.mSendCaptcha = null;
        target.mEditLoginCapture = null;
        target.mBtnSubmit = null;
        target.mVoiceCaptcha = null;
        target.mLayoutSpanVoice = null;
    }
}
