/* Stand-in for LitePal (not served): called members only, doing the work on SQLite. */
package org.litepal.crud;

import java.util.List;

/**
 * Stands in for LitePal's ClusterQuery: the conditions of DataSupport.where(...), run by find or
 * count on a model class.
 */
public class ClusterQuery {

    private final String[] conditions;

    ClusterQuery(String[] conditions) {
        this.conditions = conditions;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return DataSupport.find(modelClass, conditions);
    }

    public int count(Class<?> modelClass) {
        return DataSupport.count(modelClass, conditions);
    }
}
