/*
 * Submits an AsyncTask with its arguments under a group tag object.
 */
package com.loopeer.android.apps.freecall.util;

import android.os.AsyncTask;

public interface AsyncTaskExecutor {

    <T> AsyncTask<T, ?, ?> submit(Object singleThreadGroupTag, AsyncTask<T, ?, ?> task, T... arguments);
}
