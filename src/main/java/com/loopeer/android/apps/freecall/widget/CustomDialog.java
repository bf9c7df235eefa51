/*
 * Shows a confirm-style dialog with optional body text and up to two buttons, and reports the
 * pressed button to a listener. The static show methods pack the three strings into the fragment's
 * arguments, set cancelability and the listener, then show the fragment. onCreateDialog builds a
 * styled Dialog whose constructor inflates the layout, binds the three text views and fills them
 * from the arguments. A button click calls the listener, if one is set, and closes the dialog.
 */
package com.loopeer.android.apps.freecall.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.laputapp.utilities.UiUtilities;
import com.loopeer.android.apps.freecall.R;

public class CustomDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Fragment tag used when showing; every instance shares it.
     */
    private static final String TAG = "CustomDialogFragment";

    public static final String EXTRA_POSITIVE_BUTTON = "positive_button";
    public static final String EXTRA_NEGATIVE_BUTTON = "negative_button";
    public static final String EXTRA_BODY_TEXT = "body_text";

    /**
     * Set by show or setButtonListener; it may remain null.
     */
    OnButtonPressedListener mButtonPressedListener;

    /**
     * Kept as a field so onCreateView can apply it to the dialog as well; defaults to cancelable.
     */
    private boolean mCancelable = true;

    TextView bodyText;
    TextView positiveButton;
    TextView negativeButton;

    public static void show(FragmentManager fm, String positiveButton, String negativeButton, String bodyText,
                            OnButtonPressedListener listener) {
        // Defaults to a cancelable dialog.
        show(fm, positiveButton, negativeButton, bodyText, true, listener);
    }

    /**
     * A null or empty label for either button hides that button.
     */
    public static void show(FragmentManager fm, String positiveButton, String negativeButton, String bodyText, boolean cancelable,
                            OnButtonPressedListener listener) {
        CustomDialog f = new CustomDialog();
        f.mCancelable = cancelable;
        // Applied to the fragment here and to the dialog itself in onCreateView.
        f.setCancelable(cancelable);
        Bundle arg = new Bundle();
        arg.putString(CustomDialog.EXTRA_POSITIVE_BUTTON, positiveButton);
        arg.putString(CustomDialog.EXTRA_NEGATIVE_BUTTON, negativeButton);
        arg.putString(CustomDialog.EXTRA_BODY_TEXT, bodyText);
        f.setArguments(arg);
        f.setButtonListener(listener);
        f.show(fm, TAG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null) {
            // The dialog already exists at this point, so this overrides the
            // setCanceledOnTouchOutside(true) from its constructor when the dialog is not
            // cancelable.
            getDialog().setCancelable(mCancelable);
            getDialog().setCanceledOnTouchOutside(mCancelable);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Views are bound and filled inside this dialog's constructor.
        return new StyleAlertDialog(getActivity());
    }

    private void initData(View v, Bundle arguments) {
        // With null arguments nothing changes and the views keep their inflated state.
        if (arguments != null) {
            // A null or empty body text hides the body.
            if (!TextUtils.isEmpty(arguments.getString(EXTRA_BODY_TEXT))) {
                bodyText.setText(arguments.getString(EXTRA_BODY_TEXT));
                UiUtilities.setVisibilitySafe(bodyText, View.VISIBLE);
            } else {
                UiUtilities.setVisibilitySafe(bodyText, View.GONE);
            }

            // Each button is shown only when its label is non-empty.
            String pos = arguments.getString(EXTRA_POSITIVE_BUTTON);
            String neg = arguments.getString(EXTRA_NEGATIVE_BUTTON);
            if (TextUtils.isEmpty(pos)) {
                UiUtilities.setVisibilitySafe(positiveButton, View.GONE);
            } else {
                positiveButton.setText(pos);
                UiUtilities.setVisibilitySafe(positiveButton, View.VISIBLE);
            }

            if (TextUtils.isEmpty(neg)) {
                UiUtilities.setVisibilitySafe(negativeButton, View.GONE);
            } else {
                negativeButton.setText(neg);
                UiUtilities.setVisibilitySafe(negativeButton, View.VISIBLE);
            }
        }
    }

    public void setButtonListener(OnButtonPressedListener listener) {
        mButtonPressedListener = listener;
    }

    /**
     * An inner class so it can write the fragment's view fields and read its arguments;
     * getActivity() must be non-null when it is constructed.
     */
    private class StyleAlertDialog extends Dialog {

        public StyleAlertDialog(Context context) {
            super(context, R.style.popupStyle);
            // Inflated without a parent because it becomes the content view below.
            View v = getActivity().getLayoutInflater().inflate(R.layout.view_dialog, null);
            bodyText = UiUtilities.getView(v, R.id.text_body);
            negativeButton = UiUtilities.getView(v, R.id.negative_button);
            positiveButton = UiUtilities.getView(v, R.id.positive_button);

            // Both buttons route to the fragment's onClick, which tells them apart by id.
            negativeButton.setOnClickListener(CustomDialog.this);
            positiveButton.setOnClickListener(CustomDialog.this);

            initData(v, getArguments());

            setContentView(v);
            setCanceledOnTouchOutside(true);
        }
    }

    @Override
    public void onClick(View v) {
        // Without a listener (a re-created fragment has none) a click only closes the dialog.
        if (mButtonPressedListener != null) {
            switch (v.getId()) {
                case R.id.positive_button:
                    mButtonPressedListener.onPositiveButtonPressed();
                    break;
                case R.id.negative_button:
                    mButtonPressedListener.onNegativeButtonPressed();
                    break;
            }
        }
        // cancel() runs the fragment's cancel callback before dismiss() removes the fragment.
        if (getDialog() != null) {
            getDialog().cancel();
        }
        dismiss();
    }

    /**
     * Callbacks for the two buttons; each runs before the dialog closes.
     */
    public interface OnButtonPressedListener {
        void onPositiveButtonPressed();

        void onNegativeButtonPressed();
    }


}
