// Stand-in base for the device's content providers (Robolectric has none): rows kept in memory.
package stub.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Every URI of the authority reads the same rows. Selections are ignored; the sort order takes one
 * column with ASC or DESC. Unknown columns read as null.
 */
public abstract class MemoryProviderStub extends ContentProvider {

    private final List<ContentValues> mRows = new ArrayList<>();

    protected abstract String[] defaultProjection();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                                     String sortOrder) {
        final String[] columns = projection != null ? projection : defaultProjection();
        List<ContentValues> rows = new ArrayList<>(mRows);
        if (sortOrder != null && !sortOrder.trim().isEmpty()) {
            final String[] sort = sortOrder.trim().split("\\s+");
            final int sign = sort.length > 1 && sort[1].equalsIgnoreCase("DESC") ? -1 : 1;
            Collections.sort(rows, new Comparator<ContentValues>() {
                @Override
                public int compare(ContentValues a, ContentValues b) {
                    return sign * compareValues(a.get(sort[0]), b.get(sort[0]));
                }
            });
        }
        // No notification URI is set on this cursor, so it never reports later inserts; the
        // device's providers set one.
        MatrixCursor cursor = new MatrixCursor(columns);
        for (ContentValues row : rows) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                values[i] = row.get(columns[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    private static int compareValues(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return a.toString().compareTo(b.toString());
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        long id = mRows.size() + 1;
        row.put("_id", id);
        mRows.add(row);
        if (getContext() != null) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        // Every row is removed whatever the URI; the device's providers delete only matching rows.
        int count = mRows.size();
        mRows.clear();
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Nothing changes and 0 is returned; the device's providers update the matching rows.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
