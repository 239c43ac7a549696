/* Stand-in for DBFlow's runtime (not served): called members only, doing the work on SQLite. */
package com.raizlabs.android.dbflow.sql.language;

/**
 * Stands in for DBFlow's Delete: removes the rows of a table that match all the conditions.
 */
public class Delete {

    public static <T> void table(Class<T> table, SQLOperator... conditions) {
        new Where<>(table, null, null, true, conditions).execute();
    }
}
