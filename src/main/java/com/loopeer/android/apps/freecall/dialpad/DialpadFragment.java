/*
 * Dialpad screen: number keys append their tag text to a digits field. The delete key removes the
 * last character, and a long press on it clears the field. Every edit, including a clear, reaches
 * the host activity through afterTextChanged, so the host must implement
 * OnDialpadQueryChangedListener. The host must also be a MainActivity, because showing the
 * fragment again calls onDialpadShown on it.
 */
package com.loopeer.android.apps.freecall.dialpad;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.loopeer.android.apps.freecall.R;
import com.loopeer.android.apps.freecall.ui.activity.MainActivity;

/**
 * Digits field with 0-9, * and # keys and a delete key (long press clears). Every change of the
 * digits is reported to the host activity.
 */
public class DialpadFragment extends Fragment implements View.OnClickListener, TextWatcher {

    public interface OnDialpadQueryChangedListener {
        void onDialpadQueryChanged(String query);
    }

    /**
     * Every key in this list needs a String tag in the layout; onClick appends that tag.
     */
    private static final int[] KEY_IDS = {R.id.dialpad_key_0, R.id.dialpad_key_1, R.id.dialpad_key_2,
            R.id.dialpad_key_3, R.id.dialpad_key_4, R.id.dialpad_key_5, R.id.dialpad_key_6,
            R.id.dialpad_key_7, R.id.dialpad_key_8, R.id.dialpad_key_9, R.id.dialpad_key_star,
            R.id.dialpad_key_pound};

    private EditText mDigits;
    private boolean mAnimate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialpad, container, false);
        mDigits = view.findViewById(R.id.dialpad_digits);
        mDigits.addTextChangedListener(this);
        for (int id : KEY_IDS) {
            view.findViewById(id).setOnClickListener(this);
        }
        View delete = view.findViewById(R.id.dialpad_delete);
        delete.setOnClickListener(this);
        delete.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                clearDialpad();
                return true;
            }
        });
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialpad_delete) {
            Editable digits = mDigits.getText();
            // Delete on an empty field does nothing.
            if (digits.length() > 0) {
                digits.delete(digits.length() - 1, digits.length());
            }
        } else {
            // Any clicked view other than delete is treated as a key, and its tag is cast to
            // String.
            mDigits.append((String) v.getTag());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            ((MainActivity) getActivity()).onDialpadShown();
        }
    }

    public void clearDialpad() {
        // Null before onCreateView has run, so a clear before then is ignored.
        if (mDigits != null) {
            mDigits.getText().clear();
        }
    }

    /**
     * Stored for the host to read back; nothing in this class acts on it.
     */
    public boolean getAnimate() {
        return mAnimate;
    }

    public void setAnimate(boolean animate) {
        mAnimate = animate;
    }

    public void setYFraction(float yFraction) {
        // Moves the view down by a fraction of its height; for example, 0.5 with a height of 800
        // px gives a translation of 400 px.
        getView().setTranslationY(yFraction * getView().getHeight());
    }

    public void sendScreenView() {
        // No screen tracking: Umeng here only counts activities and events.
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        ((OnDialpadQueryChangedListener) getActivity()).onDialpadQueryChanged(s.toString());
    }
}
