/* Stand-in for DBFlow's runtime (not served): called members only, doing the work on SQLite. */
package com.raizlabs.android.dbflow.config;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteProgram;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for DBFlow's DatabaseDefinition: one SQLite file (name + ".db") holding the tables of
 * its model adapters. Tables are created with their adapters' CREATE TABLE IF NOT EXISTS queries
 * when the file is created or its version rises.
 */
public class DatabaseDefinition {

    private final String databaseName;
    private final int databaseVersion;
    private final Map<Class<?>, ModelAdapter<?>> modelAdapters = new LinkedHashMap<>();
    private SQLiteOpenHelper openHelper;

    public DatabaseDefinition(String databaseName, int databaseVersion) {
        this.databaseName = databaseName;
        this.databaseVersion = databaseVersion;
    }

    public void addModelAdapter(ModelAdapter<?> modelAdapter, DatabaseHolder holder) {
        holder.putDatabaseForTable(modelAdapter.getModelClass(), this);
        modelAdapters.put(modelAdapter.getModelClass(), modelAdapter);
    }

    @SuppressWarnings("unchecked")
    public <T> ModelAdapter<T> getModelAdapterForTable(Class<T> table) {
        return (ModelAdapter<T>) modelAdapters.get(table);
    }

    public String getDatabaseName() {
        return databaseName;
    }

    public synchronized SQLiteDatabase getWritableDatabase() {
        if (openHelper == null) {
            openHelper = new SQLiteOpenHelper(FlowManager.getContext(), databaseName + ".db", null, databaseVersion) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    createTables(db);
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    createTables(db);
                }
            };
        }
        return openHelper.getWritableDatabase();
    }

    private void createTables(SQLiteDatabase db) {
        for (ModelAdapter<?> modelAdapter : modelAdapters.values()) {
            db.execSQL(modelAdapter.getCreationQuery());
        }
    }

    /**
     * Runs a query whose ? placeholders take args with their own types.
     */
    public Cursor rawQuery(String sql, final List<Object> args) {
        return getWritableDatabase().rawQueryWithFactory((db, driver, editTable, query) -> {
            bindArgs(query, args);
            return new SQLiteCursor(driver, editTable, query);
        }, sql, null, null);
    }

    /**
     * Runs an UPDATE or DELETE and returns the number of rows it changed.
     */
    public int executeUpdateDelete(String sql, List<Object> args) {
        SQLiteStatement statement = getWritableDatabase().compileStatement(sql);
        try {
            bindArgs(statement, args);
            return statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }

    static void bindArgs(SQLiteProgram program, List<Object> args) {
        for (int i = 0; i < args.size(); i++) {
            Object value = args.get(i);
            int index = i + 1;
            if (value == null) {
                program.bindNull(index);
            } else if (value instanceof Boolean) {
                program.bindLong(index, (Boolean) value ? 1 : 0);
            } else if (value instanceof Float || value instanceof Double) {
                program.bindDouble(index, ((Number) value).doubleValue());
            } else if (value instanceof Number) {
                program.bindLong(index, ((Number) value).longValue());
            } else if (value instanceof byte[]) {
                program.bindBlob(index, (byte[]) value);
            } else {
                program.bindString(index, value.toString());
            }
        }
    }
}
