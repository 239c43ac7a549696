/*
 * Declares one typed DBFlow property for each column of the IntypeidModelF table, for use in
 * queries and in its adapter. getProperty turns a column name, with or without backticks, into its
 * property and throws IllegalArgumentException for unknown names. PROPERTY_CONVERTER passes
 * content-provider name lookups to getProperty.
 */
package com.garnotra.ehome.model.db;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * This is generated code. Please do not modify.
 */
public final class IntypeidModelF_Table {
    public static final IntProperty id = new IntProperty(IntypeidModelF.class, "id");
    public static final IntProperty version = new IntProperty(IntypeidModelF.class, "version");
    public static final Property<String> intypename = new Property<String>(IntypeidModelF.class, "intypename");
    public static final Property<String> modeurl = new Property<String>(IntypeidModelF.class, "modeurl");
    public static final IntProperty etype = new IntProperty(IntypeidModelF.class, "etype");

    public static final IProperty[] getAllColumnProperties() {
        return new IProperty[]{id, version, intypename, modeurl, etype};
    }

    public final static BaseProperty getProperty(String fieldName) {
        // quoteIfNeeded adds backticks when the name lacks them, so both "etype" and "`etype`"
        // reach the same case.
        switch (QueryBuilder.quoteIfNeeded(fieldName)) {
            case "`id`":
                return id;
            case "`version`":
                return version;
            case "`intypename`":
                return intypename;
            case "`modeurl`":
                return modeurl;
            case "`etype`":
                return etype;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    /**
     * Lets a content provider turn a column name into its property through getProperty. An unknown
     * name throws there.
     */
    public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
        @Override
        public IProperty fromName(String name) {
            return IntypeidModelF_Table.getProperty(name);
        }
    };
}
