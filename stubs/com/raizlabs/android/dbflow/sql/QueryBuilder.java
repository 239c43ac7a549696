/* Stand-in for DBFlow's runtime (not served): called members only, doing the work on SQLite. */
package com.raizlabs.android.dbflow.sql;

/**
 * Stands in for DBFlow's QueryBuilder; only the name quoting is used.
 */
public class QueryBuilder {

    /**
     * Puts backticks around a name that has none: "id" becomes "`id`", "`id`" stays.
     */
    public static String quoteIfNeeded(String name) {
        if (name != null && !(name.startsWith("`") && name.endsWith("`") && name.length() > 1)) {
            return "`" + name + "`";
        }
        return name;
    }
}
