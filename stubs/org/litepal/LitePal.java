/* Stand-in for LitePal (not served): called members only, doing the work on SQLite. */
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Stands in for LitePal's entry point: initialize(Context) once at start; the models' tables live
 * in one SQLite file, litepal.db, each created on first use from its class's fields.
 */
public class LitePal {

    private static final String DATABASE_NAME = "litepal.db";
    private static Context context;
    private static SQLiteOpenHelper openHelper;

    /** A new application (a new context) gets its own database file. */
    public static synchronized void initialize(Context appContext) {
        context = appContext.getApplicationContext();
        if (openHelper != null) {
            openHelper.close();
            openHelper = null;
        }
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (openHelper == null) {
            if (context == null) {
                throw new IllegalStateException("LitePal.initialize(Context) was not called");
            }
            openHelper = new SQLiteOpenHelper(context, DATABASE_NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return openHelper.getWritableDatabase();
    }
}
