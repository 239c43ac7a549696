/* Stand-in for DBFlow's runtime (not served): called members only, doing the work on SQLite. */
package com.raizlabs.android.dbflow.sql.language;

import java.util.Arrays;

/**
 * Stands in for DBFlow's Set: the SET part of an UPDATE ("column=?" for each operator).
 */
public class Set<T> {

    private final Class<T> table;
    private final SQLOperator[] assignments;

    Set(Class<T> table, SQLOperator[] assignments) {
        this.table = table;
        this.assignments = assignments;
    }

    public Where<T> where(SQLOperator... conditions) {
        return new Where<>(table, null, Arrays.asList(assignments), false, conditions);
    }

    /**
     * Updates every row of the table.
     */
    public void execute() {
        where().execute();
    }
}
