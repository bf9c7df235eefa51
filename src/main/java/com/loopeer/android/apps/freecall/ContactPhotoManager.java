/*
 * Keeps up to 100 contact thumbnails in memory, keyed by photo id. The cache is filled from the
 * contacts provider on a worker thread and emptied by the memory callbacks. The factory must be
 * used to build the manager, because it swaps in the application context. The manager has to be
 * registered for component callbacks for the trimming to happen.
 */
package com.loopeer.android.apps.freecall;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.util.LruCache;

import java.io.InputStream;

/**
 * Cache of contact photo thumbnails by photo id, filled in the background and emptied when the
 * system runs low on memory. Served by FreeCallApplication as the "contactPhotos" service.
 */
public class ContactPhotoManager implements ComponentCallbacks2 {

    /**
     * LruCache counts one unit per entry by default, so this is a limit of 100 bitmaps, not of
     * bytes.
     */
    private static final int CACHE_SIZE = 100;

    private final Context mContext;
    /**
     * Written from the pool thread and cleared from the main thread; LruCache synchronizes its own
     * operations.
     */
    private final LruCache<Long, Bitmap> mPhotoCache = new LruCache<>(CACHE_SIZE);

    private ContactPhotoManager(Context context) {
        mContext = context;
    }

    public static ContactPhotoManager createContactPhotoManager(Context context) {
        // Holding the application context keeps an activity from being retained by this long-lived
        // cache.
        return new ContactPhotoManager(context.getApplicationContext());
    }

    /**
     * Returns at once; the query and every decode run on AsyncTask's shared pool.
     */
    public void preloadPhotosInBackground() {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Cursor cursor;
                try {
                    // Only phone rows that have a photo id are read: column 0 is the id and column
                    // 1 is the thumbnail URI.
                    cursor = mContext.getContentResolver().query(Phone.CONTENT_URI,
                            new String[]{Phone.PHOTO_ID, Phone.PHOTO_THUMBNAIL_URI},
                            Phone.PHOTO_ID + " IS NOT NULL", null, null);
                } catch (SecurityException e) {
                    // Without contacts permission the query throws, and the preload ends with
                    // nothing cached.
                    return;
                }
                if (cursor == null) {
                    return;
                }
                // Stops at the end of the rows or once 100 entries are held. A photo id repeated
                // on several phone rows overwrites its entry, so the size does not grow.
                while (cursor.moveToNext() && mPhotoCache.size() < CACHE_SIZE) {
                    String uri = cursor.getString(1);
                    if (uri == null) {
                        continue;
                    }
                    try {
                        InputStream in = mContext.getContentResolver().openInputStream(Uri.parse(uri));
                        Bitmap bitmap = BitmapFactory.decodeStream(in);
                        in.close();
                        if (bitmap != null) {
                            // Only successfully decoded bitmaps are stored; a null decode leaves
                            // no entry.
                            mPhotoCache.put(cursor.getLong(0), bitmap);
                        }
                    } catch (Exception e) {
                        // A missing photo is skipped.
                    }
                }
                cursor.close();
            }
        });
    }

    @Override
    public void onTrimMemory(int level) {
        // Only TRIM_MEMORY_MODERATE and TRIM_MEMORY_COMPLETE reach this level; the running and
        // UI-hidden levels keep the cache.
        if (level >= ComponentCallbacks2.TRIM_MEMORY_MODERATE) {
            mPhotoCache.evictAll();
        }
    }

    @Override
    public void onLowMemory() {
        mPhotoCache.evictAll();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }
}
