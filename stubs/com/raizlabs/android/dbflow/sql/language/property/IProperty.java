/* Stand-in for DBFlow's runtime (not served): called members only, doing the work on SQLite. */
package com.raizlabs.android.dbflow.sql.language.property;

/**
 * Stands in for DBFlow's IProperty: something that can stand in a SELECT list.
 */
public interface IProperty {

    /**
     * @return the SQL text of this column or expression.
     */
    String getQuery();
}
