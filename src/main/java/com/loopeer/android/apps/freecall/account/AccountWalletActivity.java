/*
 * Shows the logged-in account's wallet balance and opens the recharge or call record lists. Views
 * are bound in onCreate and released in onDestroy. The balance text is rewritten on every resume
 * from the cached account.
 */
package com.loopeer.android.apps.freecall.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.loopeer.android.apps.freecall.ui.activity.MobclickAgentActivity;
import com.loopeer.android.apps.freecall.R;
import com.loopeer.android.apps.freecall.Navigator;
import com.loopeer.android.apps.freecall.ui.activity.RecordActivity;
import com.loopeer.android.apps.freecall.util.AccountUtils;
import com.loopeer.android.apps.freecall.util.AmountUtils;

public class AccountWalletActivity extends MobclickAgentActivity {

    @InjectView(R.id.text_wallet)
    TextView mWalletView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        ButterKnife.inject(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here rather than in onCreate updates the balance each time the screen comes
        // back into view. When logged out, the layout's default text stays.
        if (AccountUtils.isLoggedIn()) {
            // Converts the account's wallet value with changeF2Y and appends the 元 unit.
            mWalletView.setText(AmountUtils.changeF2Y(AccountUtils.getCurrentAccount().wallet) + "元");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulls mWalletView so the destroyed view is no longer referenced.
        ButterKnife.reset(this);
    }

    @OnClick({R.id.container_recharge_log, R.id.container_call_bill})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.container_recharge_log:
                // Both cases open the same record screen and differ only in the RecordType passed.
                Navigator.startRecordActivity(this, RecordActivity.RecordType.RECHAGE);
                break;
            case R.id.container_call_bill:
                Navigator.startRecordActivity(this, RecordActivity.RecordType.CALL);
                break;
        }
    }
}
