/*
 * Edits or creates a mailing address and saves it on the server. An optional mail address extra
 * fills the form and supplies the id sent with the save; without it the id is null. Saving trims
 * the three text fields, rejects the form if any is empty, blocks further saves while a request is
 * out and shows a progress indicator. A successful response returns the entered values to the
 * caller as the activity result after a short delay. A failed response or network error shows its
 * message and allows saving again.
 */
package com.loopeer.android.apps.freecall.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.InjectView;
import butterknife.OnClick;

import com.laputapp.http.Response;
import com.loopeer.android.apps.freecall.Navigator;
import com.loopeer.android.apps.freecall.R;
import com.loopeer.android.apps.freecall.api.ServiceUtils;
import com.loopeer.android.apps.freecall.api.service.MailAddressService;
import com.loopeer.android.apps.freecall.model.MailAddress;
import com.loopeer.android.apps.freecall.util.AccountUtils;

import retrofit.Callback;
import retrofit.RetrofitError;

public class EditMailAddressActivity extends MobclickAgentActivity {
    @InjectView(R.id.edit_mail_address_consignee)
    EditText editMailAddressConsignee;
    @InjectView(R.id.edit_mail_address_phone)
    EditText editMailAddressPhone;
    @InjectView(R.id.edit_mail_address_detail)
    EditText editMailAddressDetail;
    @InjectView(R.id.checkbox_mail_address_is_default)
    CheckBox checkboxMailAddressIsDefault;

    private MailAddressService mMailAddressService;
    /**
     * True while no save request is out. doEmailAddressSave sets it false, and closeSynch sets it
     * back to true.
     */
    private Boolean isFinishInternet = true;
    private String mMailAddressId;
    private MailAddress mMailAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_mail_address);
        setHomeAsFinish(true);
        parseIntentData();
        mMailAddressService = ServiceUtils.getApiService().mailAddressService();
        setData();
    }

    private void setData() {
        if (mMailAddress != null) {
            editMailAddressConsignee.setText(mMailAddress.name);
            editMailAddressPhone.setText(mMailAddress.phone);
            editMailAddressDetail.setText(mMailAddress.detailAddress);
            checkboxMailAddressIsDefault.setChecked(mMailAddress.isDefaultAddress());
        }

    }

    private void parseIntentData() {
        // The same extra key carries the result back in goBackToMailAddress.
        mMailAddress = (MailAddress) getIntent().getSerializableExtra("extra_mail_address");
        if (mMailAddress != null) {
            mMailAddressId = mMailAddress.id;
        }
    }

    @OnClick(R.id.btn_save)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_save:
                doEmailAddressSave();
                break;
        }
    }

    private void doEmailAddressSave() {
        final String consignee = editMailAddressConsignee.getText().toString().trim();
        final String phone = editMailAddressPhone.getText().toString().trim();
        final String detail = editMailAddressDetail.getText().toString().trim();
        // The server expects 0 for the default address and 1 otherwise
        Integer isDefault = checkboxMailAddressIsDefault.isChecked() ? 0 : 1;

        if (consignee.isEmpty() || phone.isEmpty() || detail.isEmpty()) {
            showToast(R.string.mail_address_empty);
            return;
        }

        // Checked and set in one block, so a second tap while a request is out returns without
        // sending.
        synchronized (isFinishInternet) {
            if (!isFinishInternet) {
                return;
            }
            isFinishInternet = false;
        }

        showProgressLoading("");

        // mMailAddressId is null for a new address and is passed as is.
        mMailAddressService.saveMailAddress(AccountUtils.getCurrentAccountId(),
                AccountUtils.getAccountToken(), consignee, phone, detail, isDefault, mMailAddressId, new Callback<Response<MailAddress>>() {
                    @Override
                    public void success(Response<MailAddress> mailAddressResponse, retrofit.client.Response response) {
                        if (mailAddressResponse.isSuccessed()) {
                            // The result is built from the submitted strings, not from the
                            // response's data.
                            mMailAddress = new MailAddress(consignee, phone, detail);
                            goBackToMailAddress();
                        } else {
                            showToast(mailAddressResponse.mMsg);
                        }
                        // The flag is reset in both branches, so a rejected save can be retried.
                        closeSynch();
                        dismissProgressLoading();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        showToast(error.getMessage());
                        dismissProgressLoading();
                        closeSynch();
                    }
                });
    }

    private void closeSynch() {
        synchronized (isFinishInternet) {
            isFinishInternet = true;
        }
    }

    private void goBackToMailAddress() {
        // Waits Navigator.COMMON_DELAY_MILLIS before setting RESULT_OK and finishing. The Handler
        // posts to the looper of the thread that calls this.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.putExtra("extra_mail_address", mMailAddress);
                setResult(RESULT_OK, intent);
                finish();
            }
        }, Navigator.COMMON_DELAY_MILLIS);
    }
}
