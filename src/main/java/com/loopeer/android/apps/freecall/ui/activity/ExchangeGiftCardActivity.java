/*
 * Lets a logged-in user redeem a gift card code typed into one field. A TextWatcher regroups the
 * code into blocks of four separated by spaces as it is typed. The save button then strips those
 * spaces, checks for blank input and a login, and sends the code with the account id and token
 * through CardLogService.recharge. On a completed request the returned account is stored and an
 * analytics event is sent. The screen closes once the progress indicator is dismissed.
 */
package com.loopeer.android.apps.freecall.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.laputapp.http.Response;
import com.laputapp.utilities.Strings;
import com.loopeer.android.apps.freecall.R;
import com.loopeer.android.apps.freecall.api.ServiceUtils;
import com.loopeer.android.apps.freecall.api.service.CardLogService;
import com.loopeer.android.apps.freecall.model.Account;
import com.loopeer.android.apps.freecall.model.UmengEvent;
import com.loopeer.android.apps.freecall.util.AccountUtils;
import com.loopeer.android.apps.freecall.util.MessageHttpCallback;
import com.umeng.analytics.MobclickAgent;

public class ExchangeGiftCardActivity extends MobclickAgentActivity {

    @InjectView(R.id.text_exchange_gift)
    EditText textExchangeGift;
    /**
     * Obtained in onCreate and used by doSubmit, so a submit can only work after onCreate has run.
     */
    private CardLogService mCardLogService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_gift_card);

        initTextWatcher();

        mCardLogService = ServiceUtils.getApiService().cardLogService();
    }


    @OnClick(R.id.btn_save)
    public void onClick() {
        doSubmit();
    }


    private void doSubmit() {
        // Removes the grouping spaces the watcher inserts, so "1234 5678" is sent as "12345678".
        String cardPwd = textExchangeGift.getText().toString().trim().replace(" ", "");
        if (Strings.isBlank(cardPwd)) {
            Toast.makeText(this, "充值密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!AccountUtils.isLoggedIn()) {
            Toast.makeText(this, "登录已失效，请重新登录", Toast.LENGTH_SHORT).show();
            return;
        }

        // The keyboard is hidden and a progress indicator shown before the request; the indicator
        // is dismissed in onFinish.
        hideSoftInputMethod();

        showProgressLoading("");

        CardLogService.CardLogParams params = new CardLogService.CardLogParams(
                AccountUtils.getCurrentAccountId(), AccountUtils.getAccountToken(), cardPwd);
        mCardLogService.recharge(params, new MessageHttpCallback<Account>(ExchangeGiftCardActivity.this) {

            // Set only in onRequestComplete, so onFinish can tell whether that callback ran before
            // deciding to close the screen.
            boolean rechargeSuccess = false;

            @Override
            public void onRequestComplete(Response<Account> response) {
                super.onRequestComplete(response);
                // Clearing the field runs the watcher again, but an empty text has at most three
                // characters, so no regrouping happens.
                textExchangeGift.setText("");

                Account account = response.mData;
                // The stored account is replaced and saved only when the response carries one; the
                // analytics event and the success flag are set either way.
                if (account != null) {
                    AccountUtils.setCurrentAccount(response.mData);
                    AccountUtils.save();
                }
                MobclickAgent.onEvent(ExchangeGiftCardActivity.this, UmengEvent.REDEEM.toString());
                rechargeSuccess = true;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgressLoading();
                // The success toast and finish happen only after a completed request, not on every
                // finish.
                if (rechargeSuccess) {
                    Toast.makeText(ExchangeGiftCardActivity.this, "充值成功", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });
    }

    private void initTextWatcher() {

        // Holds state shared across the three callbacks of one edit. beforeTextChanged snapshots
        // the old length and space count, onTextChanged copies the new text into buffer and
        // decides whether to regroup, and afterTextChanged rewrites the field.
        TextWatcher mTextWatcherBankNo = new TextWatcher() {

            int beforeTextLength = 0;
            int onTextLength = 0;
            private char[] tempChar;
            boolean isChanged = false;
            int location = 0;
            private StringBuffer buffer = new StringBuffer();
            int konggeNumberB = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                this.beforeTextLength = s.length();
                // Emptied here so that buffer holds only the new text appended in onTextChanged.
                if (buffer.length() > 0) {
                    buffer.delete(0, buffer.length());
                }
                // Counts the spaces in the old text; afterTextChanged compares this with the
                // number of spaces it inserts to move the cursor.
                konggeNumberB = 0;
                for (int i = 0; i < s.length(); i++) {
                    if (s.charAt(i) == ' ') {
                        konggeNumberB++;
                    }
                }
            }


            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                this.onTextLength = s.length();
                buffer.append(s.toString());
                // Skips regrouping when the length is unchanged or the text has at most three
                // characters. The isChanged check also handles the setText call in
                // afterTextChanged: that call re-enters here, resets the flag and returns, so the
                // nested afterTextChanged does nothing and no endless loop starts.
                if (onTextLength == beforeTextLength || onTextLength <= 3
                        || isChanged) {
                    isChanged = false;
                    return;
                }
                isChanged = true;
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isChanged) {
                    // The cursor position is read before the rewrite, because setText would move
                    // it.
                    location = textExchangeGift.getSelectionEnd();
                    int index = 0;
                    // Strips every space. The index advances only when nothing was deleted, so
                    // adjacent spaces are all removed.
                    while (index < buffer.length()) {
                        if (buffer.charAt(index) == ' ') {
                            buffer.deleteCharAt(index);
                        } else {
                            index++;
                        }
                    }
                    index = 0;
                    int konggeNumberC = 0;
                    // Inserts a space at 4, 9, 14 and 19, which gives groups of four for up to 20
                    // characters; longer codes get no further spaces. A space goes in only before
                    // an existing character, so "1234" stays as it is while "12345" becomes "1234
                    // 5".
                    while (index < buffer.length()) {
                        if (index == 4 || index == 9||index == 14 || index == 19) {
                            buffer.insert(index, ' ');
                            konggeNumberC++;
                        }
                        index++;
                    }

                    // Shifts the cursor right by the extra spaces. Example: typing the fifth
                    // character after "1234" leaves the cursor at 5. One space is inserted where
                    // there was none, so the cursor moves to 6, after the "5".
                    if (konggeNumberC > konggeNumberB) {
                        location += (konggeNumberC - konggeNumberB);
                    }

                    tempChar = new char[buffer.length()];
                    buffer.getChars(0, buffer.length(), tempChar, 0);
                    String str = buffer.toString();
                    // Clamps the cursor into the new text. Example: deleting the last character of
                    // "1234 5" gives "1234 " with the cursor at 5. Stripping leaves "1234", so the
                    // cursor becomes 4.
                    if (location > str.length()) {
                        location = str.length();
                    } else if (location < 0) {
                        location = 0;
                    }

                    textExchangeGift.setText(str);
                    Editable etable = textExchangeGift.getText();
                    Selection.setSelection(etable, location);
                    // Cleared after the rewrite so the next user edit is judged on its own.
                    isChanged = false;
                }
            }
        };
        textExchangeGift.addTextChangedListener(mTextWatcherBankNo);
    }
}
