/*
 * Describes each column of the BoxIRModel table as a typed DBFlow property and maps column names
 * back to those properties. getProperty quotes a name before matching it, and PROPERTY_CONVERTER
 * passes every lookup to getProperty, so both paths share one mapping and one failure mode.
 */
package com.garnotra.ehome.model.db;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class BoxIRModel_Table {
    /**
     * Converts column names into their property.
     */
    public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
        @Override
        public IProperty fromName(String name) {
            return BoxIRModel_Table.getProperty(name);
        }
    };

    /**
     * Primary Key
     */
    public static final IntProperty id = new IntProperty(BoxIRModel.class, "id");

    public static final IntProperty eqment_id = new IntProperty(BoxIRModel.class, "eqment_id");

    /**
     * The two TEXT columns use a plain String property, while the INTEGER columns use IntProperty.
     */
    public static final Property<String> title = new Property<String>(BoxIRModel.class, "title");

    public static final Property<String> eqmnumber = new Property<String>(BoxIRModel.class, "eqmnumber");

    public static final IntProperty etype = new IntProperty(BoxIRModel.class, "etype");

    public static final IntProperty online = new IntProperty(BoxIRModel.class, "online");

    public static final IntProperty uid = new IntProperty(BoxIRModel.class, "uid");

    public static final IProperty[] getAllColumnProperties() {
        // Same order as the columns of the adapter's compiled insert statement, with id first.
        return new IProperty[]{id,eqment_id,title,eqmnumber,etype,online,uid};
    }

    public static BaseProperty getProperty(String columnName) {
        // Example: title becomes `title` so it matches the cases below, and a name already in
        // backticks is kept as given.
        columnName =  QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            case "`id`": {
                return id;
            }
            case "`eqment_id`": {
                return eqment_id;
            }
            case "`title`": {
                return title;
            }
            case "`eqmnumber`": {
                return eqmnumber;
            }
            case "`etype`": {
                return etype;
            }
            case "`online`": {
                return online;
            }
            case "`uid`": {
                return uid;
            }
            default:
                // Matching is exact and case-sensitive, so an unknown or differently cased name
                // throws instead of returning null.
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }
}
