/*
 * Subclasses supply only the row data; query builds a new cursor from rows() on each call, while
 * the write methods change nothing and report zero rows and no URI.
 */
package br.net.teltatix.vono_phone.testing;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.List;

/** A device's read-only content provider for tests: every query answers the rows of rows(), in the asked columns. */
public abstract class RowsProvider extends ContentProvider {

    /**
     * Each array must hold one value per column of the projection the caller asks for, in that
     * order, since MatrixCursor.addRow rejects an array of another length.
     */
    protected abstract List<Object[]> rows();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // Selection, arguments and sort order are ignored, so every query gets all rows in the
        // order rows() lists them.
        MatrixCursor c = new MatrixCursor(projection);
        for (Object[] r : rows()) {
            c.addRow(r);
        }
        return c;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
