/* Stand-in for DBFlow's runtime (not served): called members only, doing the work on SQLite. */
package com.raizlabs.android.dbflow.runtime;

import android.content.ContentProvider;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

/**
 * Stands in for DBFlow's BaseContentProvider; only its column-name converter is used here.
 */
public abstract class BaseContentProvider extends ContentProvider {

    /**
     * Turns a column name into its property.
     */
    public interface PropertyConverter {
        IProperty fromName(String name);
    }
}
