/*
 * Spanned text whose content is set from an old and a new character buffer.
 */
package com.loopeer.android.apps.freecall.widget;

import android.database.CharArrayBuffer;
import android.text.Spanned;

public interface TextWithHighlighting extends Spanned {
    public void setText(CharArrayBuffer oldBuffer, CharArrayBuffer newBuffer);
}
