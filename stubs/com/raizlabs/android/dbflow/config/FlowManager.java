/* Stand-in for DBFlow's runtime (not served): called members only, doing the work on SQLite. */
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for DBFlow's FlowManager: init(FlowConfig) once at start, then every table is found
 * through the configured holders.
 */
public final class FlowManager {

    private static Context context;
    private static final List<DatabaseHolder> holders = new ArrayList<>();

    private FlowManager() {
    }

    public static synchronized void init(FlowConfig flowConfig) {
        context = flowConfig.getContext();
        holders.clear();
        // Only the holder classes listed in the config are created here, and listing a class twice
        // creates it twice; DBFlow's own init also loads its generated holder without it being
        // listed.
        for (Class<? extends DatabaseHolder> holderClass : flowConfig.getDatabaseHolders()) {
            try {
                holders.add(holderClass.newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create " + holderClass.getName(), e);
            }
        }
    }

    public static Context getContext() {
        if (context == null) {
            throw new IllegalStateException("FlowManager.init(FlowConfig) was not called");
        }
        return context;
    }

    public static synchronized DatabaseDefinition getDatabaseForTable(Class<?> table) {
        for (DatabaseHolder holder : holders) {
            DatabaseDefinition databaseDefinition = holder.getDatabaseForTable(table);
            if (databaseDefinition != null) {
                return databaseDefinition;
            }
        }
        throw new IllegalArgumentException("Table " + table.getName() + " is not registered with a database");
    }

    public static <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
        return getDatabaseForTable(table).getModelAdapterForTable(table);
    }
}
