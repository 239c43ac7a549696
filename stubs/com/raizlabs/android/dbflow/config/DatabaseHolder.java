/* Stand-in for DBFlow's runtime (not served): called members only, doing the work on SQLite. */
package com.raizlabs.android.dbflow.config;

import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for DBFlow's DatabaseHolder: maps each table (model class) to its database. A subclass
 * fills it in its no-argument constructor, as DBFlow's generated holder does.
 */
public class DatabaseHolder {

    private final Map<Class<?>, DatabaseDefinition> databaseForTable = new HashMap<>();

    public void putDatabaseForTable(Class<?> table, DatabaseDefinition databaseDefinition) {
        databaseForTable.put(table, databaseDefinition);
    }

    public DatabaseDefinition getDatabaseForTable(Class<?> table) {
        return databaseForTable.get(table);
    }
}
