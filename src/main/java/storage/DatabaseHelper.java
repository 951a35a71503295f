/*
 * Opens or creates a private SQLite database named after the app and offers a version check, raw
 * SQL execution and a read of the whole config table. A failed open leaves db null and is logged.
 * checkVersion then returns -1 through its catch, while execSql and queryConfig would throw, so
 * callers should test db or checkVersion first.
 */
package storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import app.logging.ErrorLogger;

/**
 * Opens the app's SQLite database ("BDGestorApps_<appName>") that holds the config table
 * BDGestorApps_ConfigApp. db is null when the database could not be opened.
 */
public final class DatabaseHelper {

    public SQLiteDatabase db;

    public DatabaseHelper(Context context, String appName) {
        try {
            // MODE_PRIVATE keeps the database in the app's own storage.
            db = context.openOrCreateDatabase("BDGestorApps_" + appName, Context.MODE_PRIVATE, null);
        } catch (Exception e) {
            db = null;
            ErrorLogger.log("Error_MLG_BD:AbrirBD", Log.getStackTraceString(e));
        }
    }

    /**
     * 0: no config table yet; 1: the table was written by this database version; 2: by another
     * version (rebuild it); -1: the database can't be read.
     */
    public int checkVersion(int version) {
        // The table name is a bound parameter; try-with-resources closes the cursor on every path,
        // returns included.
        try (Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[]{"BDGestorApps_ConfigApp"})) {
            if (cursor.getCount() == 0) {
                return 0;
            }
            // getVersion is the database's stored version; nothing here sets it. Example: the
            // table exists, getVersion is 2 and version is 3, so the result is 2.
            return db.getVersion() == version ? 1 : 2;
        } catch (Exception e) {
            ErrorLogger.log("Error_MLG_BD:VerifVersionBD", Log.getStackTraceString(e));
            return -1;
        }
    }

    public void execSql(String sql) {
        // Runs one statement and returns no result, so it can't be used for queries.
        db.execSQL(sql);
    }

    public Cursor queryConfig() {
        // The caller owns the returned cursor and must close it.
        return db.rawQuery("SELECT * FROM BDGestorApps_ConfigApp", null);
    }
}
