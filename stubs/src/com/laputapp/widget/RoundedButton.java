// Stand-in for the laputapp library's button widget (drawn as a plain Button).
package com.laputapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class RoundedButton extends Button {

    public RoundedButton(Context context) {
        super(context);
    }

    public RoundedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
