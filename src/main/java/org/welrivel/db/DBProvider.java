/*
 * Routes each ContentProvider call by the last segment of the URI. "accounts", "messages" and
 * "calllogs" go to SQLite tables, which are created the first time the database is opened.
 * "accounts_status" goes to a map of ContentValues keyed by account id, which lives only as long
 * as this instance. For status rows, insert merges into an existing row, and update and delete act
 * on the rows that matching selects, all under the map's lock.
 */
package org.welrivel.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

/**
 * The SDK's data: accounts, messages and call logs in SQLite, and the accounts' registration status in memory.
 * It is not declared in the manifest: AbtoApplication creates it and everything reaches it directly through
 * getContentProvider(), by the URIs of SipManager.initializeSipManagerAuthority.
 */
public class DBProvider extends ContentProvider {

    /**
     * Lists every column of the accounts table, in the same order as its CREATE statement.
     */
    public static final String[] ACCOUNT_FULL_PROJECTION = {"id", "active", "acc_id", "reg_uri", "proxy", "username",
            "data", "realm", "reg_timeout", "contact_params", "contact_uri_params", "display_name", "transport"};
    /**
     * The status query always returns exactly these columns, whatever projection is passed.
     */
    public static final String[] STATUS_COLUMNS = {"id", "pjsua_id", "added", "status_code", "status_text", "expires"};

    /**
     * These run only in onCreate of the helper, that is, once for a new database file. Note that
     * calllogs keys on _id while the other tables use id.
     */
    private static final String[] CREATE = {
            "CREATE TABLE accounts (id INTEGER PRIMARY KEY AUTOINCREMENT, active INTEGER, acc_id TEXT, reg_uri TEXT,"
                    + " proxy TEXT, username TEXT, data TEXT, realm TEXT, reg_timeout INTEGER, contact_params TEXT,"
                    + " contact_uri_params TEXT, display_name TEXT, transport INTEGER)",
            "CREATE TABLE messages (id INTEGER PRIMARY KEY AUTOINCREMENT, sender TEXT, receiver TEXT, contact TEXT,"
                    + " body TEXT, mime_type TEXT, type INTEGER, date INTEGER, status INTEGER, read INTEGER, full_sender TEXT)",
            "CREATE TABLE calllogs (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, date INTEGER, duration INTEGER,"
                    + " type INTEGER, local_hang_up INTEGER, account_id INTEGER, status_code INTEGER, status_text TEXT)"};

    /**
     * Set in onCreate, which ContentProvider.attachInfo runs, as AbtoApplication calls it. Until
     * then, any SQLite access fails.
     */
    private SQLiteOpenHelper helper;
    /**
     * The TreeMap keeps status rows in ascending account id. The map doubles as the lock for every
     * status access.
     */
    private final Map<Long, ContentValues> status = new TreeMap<Long, ContentValues>();

    @Override
    public boolean onCreate() {
        // Opening is lazy: the file and its tables appear on the first getReadableDatabase or
        // getWritableDatabase call.
        helper = new SQLiteOpenHelper(getContext(), "welrivel_sdk.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (String sql : CREATE) {
                    db.execSQL(sql);
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /** The table of a URI, null for the account status. */
    private static String table(Uri uri) {
        // Only the last segment counts, so a URI with an appended id such as ".../accounts/5"
        // yields "5" and is rejected.
        String path = uri.getLastPathSegment();
        if ("accounts".equals(path) || "messages".equals(path) || "calllogs".equals(path)) {
            return path;
        }
        if ("accounts_status".equals(path)) {
            return null;
        }
        throw new IllegalArgumentException("Unknown URI " + uri);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table = table(uri);
        if (table == null) {
            // The projection is ignored here.
            MatrixCursor c = new MatrixCursor(STATUS_COLUMNS);
            synchronized (status) {
                for (ContentValues row : matching(selection, selectionArgs)) {
                    Object[] values = new Object[STATUS_COLUMNS.length];
                    for (int i = 0; i < values.length; i++) {
                        // A key the row never received becomes a null cell.
                        values[i] = row.get(STATUS_COLUMNS[i]);
                    }
                    c.addRow(values);
                }
            }
            return c;
        }
        // Without an explicit order, call logs come newest first, and messages come newest first
        // with the higher id first on ties. Accounts are left unsorted.
        if (sortOrder == null) {
            sortOrder = table.equals("calllogs") ? "date DESC" : table.equals("messages") ? "date DESC, id DESC" : null;
        }
        return helper.getReadableDatabase().query(table, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = table(uri);
        if (table == null) {
            // The values must carry the account id, which is the map key; a second insert for the
            // same id merges into the existing row.
            Long id = values.getAsLong("id");
            synchronized (status) {
                ContentValues row = status.get(id);
                if (row == null) {
                    // A copy is stored, so later changes to the caller's values do not reach the
                    // map.
                    status.put(id, new ContentValues(values));
                } else {
                    // Keys present in values overwrite the row's keys, and all other keys are
                    // kept.
                    row.putAll(values);
                }
            }
            return ContentUris.withAppendedId(uri, id);
        }
        long rowId = helper.getWritableDatabase().insert(table, null, values);
        // SQLite reports a failed insert as -1, and that becomes a null URI.
        return rowId < 0 ? null : ContentUris.withAppendedId(uri, rowId);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String table = table(uri);
        if (table == null) {
            synchronized (status) {
                // The count of rows touched is returned: 0 when no account matches, and every row
                // when the selection is null.
                ArrayList<ContentValues> rows = matching(selection, selectionArgs);
                for (ContentValues row : rows) {
                    row.putAll(values);
                }
                return rows.size();
            }
        }
        return helper.getWritableDatabase().update(table, values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String table = table(uri);
        if (table == null) {
            synchronized (status) {
                // Rows are collected first and removed afterwards, because removing while
                // iterating status.values() would throw ConcurrentModificationException.
                ArrayList<ContentValues> rows = matching(selection, selectionArgs);
                for (ContentValues row : rows) {
                    status.remove(row.getAsLong("id"));
                }
                return rows.size();
            }
        }
        return helper.getWritableDatabase().delete(table, selection, selectionArgs);
    }

    /** Status rows: all of them, or those of one account with the selection "id=?". */
    private ArrayList<ContentValues> matching(String selection, String[] selectionArgs) {
        // The selection text is not parsed: any non-null selection matches on selectionArgs[0]
        // against the row's id as a string. A non-null selection with no arguments matches
        // nothing.
        ArrayList<ContentValues> rows = new ArrayList<ContentValues>();
        for (ContentValues row : status.values()) {
            if (selection == null || (selectionArgs != null && selectionArgs.length > 0
                    && String.valueOf(row.get("id")).equals(selectionArgs[0]))) {
                rows.add(row);
            }
        }
        return rows;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME types are reported for any URI.
        return null;
    }
}
