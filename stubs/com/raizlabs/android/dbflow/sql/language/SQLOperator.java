/* Stand-in for DBFlow's runtime (not served): called members only, doing the work on SQLite. */
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

/**
 * Stands in for DBFlow's SQLOperator: a condition or assignment that writes itself as SQL.
 */
public interface SQLOperator {

    /**
     * Appends the SQL with a ? for each value and adds those values to args, in order.
     */
    void appendConditionToQuery(StringBuilder query, List<Object> args);
}
