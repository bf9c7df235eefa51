/*
 * Screen where a signed-in user types feedback text and optional contact details and submits them
 * through the system API service. onCreate binds the layout, and the submit menu item calls
 * doSubmitFeedback, which validates the text and sends the request. The request's two callback
 * methods share the success field: onRequestComplete clears both inputs and sets it, and onFinish
 * reads it to decide whether to confirm and close the screen.
 */
package com.loopeer.android.apps.freecall.account;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.laputapp.http.Response;
import com.laputapp.utilities.Strings;
import com.loopeer.android.apps.freecall.R;
import com.loopeer.android.apps.freecall.api.ServiceUtils;
import com.loopeer.android.apps.freecall.api.service.SystemService;
import com.loopeer.android.apps.freecall.model.Feedback;
import com.loopeer.android.apps.freecall.ui.activity.MobclickAgentActivity;
import com.loopeer.android.apps.freecall.util.AccountUtils;
import com.loopeer.android.apps.freecall.util.MessageHttpCallback;

public class FeedbackActivity extends MobclickAgentActivity {
    @InjectView(R.id.edit_feedback_content)
    EditText mContentView;
    @InjectView(R.id.edit_feedback_contact)
    EditText mContactView;

    private SystemService mSystemService;
    /**
     * Written by onRequestComplete and read by onFinish of the submit callback.
     */
    private boolean success = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // Binding has to follow setContentView so the ids resolve. The service is fetched once and
        // reused for every submit.
        ButterKnife.inject(this);
        mSystemService = ServiceUtils.getApiService().systemService();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.reset(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_submit, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts as true, so a tap on the submit item is reported as handled. Any other item takes
        // the parent's answer.
        boolean result = true;
        switch (item.getItemId()){
            case R.id.menu_submit:
                doSubmitFeedback();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    private void doSubmitFeedback() {
        String content = mContentView.getText().toString();
        String contact = mContactView.getText().toString();
        // Only the content is required; a blank contact is sent as typed. Blank content shows a
        // toast and sends no request.
        if (Strings.isBlank(content)) {
            Toast.makeText(this, R.string.content_can_not_empty, Toast.LENGTH_SHORT).show();
        } else {
            hideSoftInputMethod();
            showProgressLoading("正在提交...");
            // The current account id and token are sent together with the two texts.
            SystemService.SystemParams params = new SystemService.SystemParams(AccountUtils.getCurrentAccountId(),
                    AccountUtils.getAccountToken(), content, contact);
            mSystemService.feedback(params, new MessageHttpCallback<Feedback>(this) {
                @Override
                public void onRequestComplete(Response<Feedback> response) {
                    super.onRequestComplete(response);
                    mContactView.setText("");
                    mContentView.setText("");
                    success = true;
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    dismissProgressLoading();
                    // The progress dialog is dismissed on every finish. The toast and finish() run
                    // only after onRequestComplete has set success.
                    if (success) {
                        Toast.makeText(FeedbackActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }
            });
        }


    }
}
