/*
 * Holds one static DBFlow property per AddFailInfo column and resolves a column name, quoted or
 * bare, to its property, both for queries and for a content-provider lookup.
 */
package com.garnotra.ehome.data.ringbean;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * Column properties for {@link AddFailInfo}.
 */
public final class AddFailInfo_Table {
    public static final IntProperty id = new IntProperty(AddFailInfo.class, "id");

    public static final Property<String> barcode = new Property<>(AddFailInfo.class, "barcode");

    public static final Property<String> userid = new Property<>(AddFailInfo.class, "userid");

    public static final Property<String> title = new Property<>(AddFailInfo.class, "title");

    public static final IntProperty type = new IntProperty(AddFailInfo.class, "type");

    public static final Property<String> wifi = new Property<>(AddFailInfo.class, "wifi");

    public static final Property<String> eqmsn = new Property<>(AddFailInfo.class, "eqmsn");

    /**
     * Returns a new array on each call, listing columns in the same order as the creation query.
     */
    public static final IProperty[] getAllColumnProperties() {
        return new IProperty[]{id, barcode, userid, title, type, wifi, eqmsn};
    }

    public static BaseProperty getProperty(String columnName) {
        // quoteIfNeeded adds backticks to a bare name, so "id" and "`id`" both reach the quoted
        // case labels.
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            case "`id`": {
                return id;
            }
            case "`barcode`": {
                return barcode;
            }
            case "`userid`": {
                return userid;
            }
            case "`title`": {
                return title;
            }
            case "`type`": {
                return type;
            }
            case "`wifi`": {
                return wifi;
            }
            case "`eqmsn`": {
                return eqmsn;
            }
            default:
                // Any name outside the seven columns, including another table's column, ends here.
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    /**
     * Lets a content provider map a column name to a property through the same getProperty lookup,
     * so it shares the exception for unknown names.
     */
    public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
        @Override
        public IProperty fromName(String columnName) {
            return AddFailInfo_Table.getProperty(columnName);
        }
    };

}
