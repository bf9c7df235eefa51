/*
 * Factory contract whose single method returns a TextWithHighlighting instance.
 */
package com.loopeer.android.apps.freecall.widget;

public interface TextWithHighlightingFactory {
    public TextWithHighlighting createTextWithHighlighting();
}
