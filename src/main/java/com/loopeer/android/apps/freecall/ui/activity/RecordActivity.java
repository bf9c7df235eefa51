/*
 * Shows one of three record lists, for recharge, consumption or calls, chosen by a string code in
 * the intent. Column headers are set to match, and a RecordFragment is hosted in the content
 * frame. onCreate binds the views and parses the type. onPostCreate then sets the headers and adds
 * the fragment on a fresh start only, otherwise reusing the one restored under the "single_pane"
 * tag.
 */
package com.loopeer.android.apps.freecall.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.annotations.SerializedName;
import com.loopeer.android.apps.freecall.Navigator;
import com.loopeer.android.apps.freecall.R;
import com.loopeer.android.apps.freecall.ui.fragment.RecordFragment;

import java.util.HashMap;
import java.util.Map;

public class RecordActivity extends MobclickAgentActivity {
    /**
     * Each constant carries its code "0", "1" or "2", used both by Gson through SerializedName and
     * by toString.
     */
    public enum RecordType {
        @SerializedName("0")
        RECHAGE("0"),

        @SerializedName("1")
        CONSUM("1"),

        @SerializedName("2")
        CALL("2");

        private static final Map<String, RecordType> STRING_MAPPING = new HashMap<>();

        private final String mValue;

        static {
            for (RecordType recordType : RecordType.values()) {
                // Keys are toString().toUpperCase(), which are the codes themselves.
                // fromValue("1") therefore returns CONSUM, and a code not in the map returns null.
                STRING_MAPPING.put(recordType.toString().toUpperCase(), recordType);
            }
        }

        RecordType(String value) {
            mValue = value;
        }

        @Override
        public String toString() {
            return mValue;
        }

        public static RecordType fromValue(String value) {
            return STRING_MAPPING.get(value.toUpperCase());
        }
    }

    @InjectView(R.id.text_record_head1)
    TextView textRecordHead1;
    @InjectView(R.id.text_record_head2)
    TextView textRecordHead2;
    @InjectView(R.id.text_record_head3)
    TextView textRecordHead3;
    @InjectView(R.id.content)
    FrameLayout content;
    private Fragment mFragment;

    private RecordType mRecordType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        ButterKnife.inject(this);
        parseIntentExtra();
    }

    private void parseIntentExtra() {
        // The extra must hold one of the codes, since updateView switches on the parsed type.
        mRecordType = RecordType.fromValue(getIntent().getStringExtra(Navigator.EXTRA_RECORD_TYPE));
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Headers are set before the fragment is added; both depend on mRecordType parsed in
        // onCreate.
        updateView();

        startFragment(savedInstanceState);
    }

    private void startFragment(@Nullable Bundle savedInstanceState) {
        // Only on a fresh start. After recreation the fragment manager restores the fragment
        // itself, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            mFragment = RecordFragment.newInstance(mRecordType);
            // The intent's extras are handed to the fragment as its arguments.
            mFragment.setArguments(intentToFragmentArguments(getIntent()));
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content, mFragment, "single_pane")
                    .commit();
        } else {
            // On recreation the restored fragment is found by the same tag it was added with.
            mFragment = getSupportFragmentManager().findFragmentByTag("single_pane");
        }
    }

    private void updateView() {
        switch (mRecordType) {
            case RECHAGE:
                updateRechargeView();
                break;
            case CONSUM:
                updateConsumView();
                break;
            case CALL:
                updateCallView();
                break;
        }
    }

    /**
     * The recharge list has no middle header, so textRecordHead2 keeps its layout text.
     */
    private void updateRechargeView() {
        textRecordHead1.setText(R.string.record_recharge_price);
        textRecordHead3.setText(R.string.record_recharge_time);
    }

    private void updateConsumView() {
        textRecordHead1.setText(R.string.record_consum_time);
        textRecordHead2.setText(R.string.record_consum_type);
        textRecordHead3.setText(R.string.record_consum_price);
    }

    private void updateCallView() {
        textRecordHead1.setText(R.string.record_call_time);
        textRecordHead2.setText(R.string.record_call_duration);
        textRecordHead3.setText(R.string.record_call_price);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.reset(this);
    }
}
