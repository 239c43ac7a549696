/*
 * Declares one typed column handle for each column of the RingDeviceListInfo table and turns a
 * column name back into its handle. The adapter uses these handles for ContentValues keys, the id
 * condition and its column list. The names here must therefore match the table that the adapter's
 * creation query builds.
 */
package com.garnotra.ehome.data.ringbean;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class RingDeviceListInfo_Table {
  public static final IntProperty id = new IntProperty(RingDeviceListInfo.class, "id");

  public static final Property<String> name = new Property<String>(RingDeviceListInfo.class, "name");

  public static final IntProperty role = new IntProperty(RingDeviceListInfo.class, "role");

  public static final Property<String> bid = new Property<String>(RingDeviceListInfo.class, "bid");

  public static final Property<String> nick = new Property<String>(RingDeviceListInfo.class, "nick");

  public static final IntProperty status = new IntProperty(RingDeviceListInfo.class, "status");

  /**
   * Returns a fresh array on each call, in the same id-first order as the adapter's full insert
   * query.
   */
  public static final IProperty[] getAllColumnProperties() {
    return new IProperty[]{id,name,role,bid,nick,status};
  }

  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
    @Override
    public IProperty fromName(String name) {
      return getProperty(name);
    }
  };

  /**
   * The name is quoted with backticks when not already quoted, so "nick" and "`nick`" resolve to
   * the same handle. Any other name, including one that differs only in case, throws
   * IllegalArgumentException.
   */
  public static BaseProperty getProperty(String propertyName) {
    String columnName = QueryBuilder.quoteIfNeeded(propertyName);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`name`": {
        return name;
      }
      case "`role`": {
        return role;
      }
      case "`bid`": {
        return bid;
      }
      case "`nick`": {
        return nick;
      }
      case "`status`": {
        return status;
      }
      default:{
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }
}
