/*
 * Lets a list fragment pass its scroll state and visible range to its host.
 */
package com.loopeer.android.apps.freecall.list;

/**
 * Told by list fragments about their list's scroll state and position.
 */
public interface OnListFragmentScrolledListener {

    void onListFragmentScrollStateChange(int scrollState);

    void onListFragmentScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount);
}
