/*
 * Holds one typed column handle for each column of the DeleteFailInfo table, and turns a column
 * name back into its handle. Query code builds conditions from the static fields.
 * getAllColumnProperties lists every column in one fixed order. The PROPERTY_CONVERTER and
 * getProperty both map a name string onto these same shared handle objects.
 */
package com.garnotra.ehome.data.ringbean;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class DeleteFailInfo_Table {
  public static final IntProperty id = new IntProperty(DeleteFailInfo.class, "id");

  public static final IntProperty auto_id = new IntProperty(DeleteFailInfo.class, "auto_id");

  public static final Property<String> member_id = new Property<String>(DeleteFailInfo.class, "member_id");

  public static final IntProperty etype = new IntProperty(DeleteFailInfo.class, "etype");

  public static final Property<String> title = new Property<String>(DeleteFailInfo.class, "title");

  public static final IntProperty boxid = new IntProperty(DeleteFailInfo.class, "boxid");

  public static final Property<String> wifi = new Property<String>(DeleteFailInfo.class, "wifi");

  public static final Property<String> bid = new Property<String>(DeleteFailInfo.class, "bid");

  /**
   * A new array is built on each call, so a caller that edits the returned array leaves the shared
   * static handles untouched.
   */
  public static final IProperty[] getAllColumnProperties() {
    return new IProperty[]{id,auto_id,member_id,etype,title,boxid,wifi,bid};
  }

  /**
   * Adapts getProperty to the content provider's name lookup, so an unknown name throws here
   * exactly as it does there.
   */
  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
    @Override
    public IProperty fromName(String name) {
      return getProperty(name);
    }
  };

  public static BaseProperty getProperty(String propertyName) {
    // Names are wrapped in backticks unless already quoted, so "title" and "`title`" both reach
    // the same case below.
    String columnName = QueryBuilder.quoteIfNeeded(propertyName);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`auto_id`": {
        return auto_id;
      }
      case "`member_id`": {
        return member_id;
      }
      case "`etype`": {
        return etype;
      }
      case "`title`": {
        return title;
      }
      case "`boxid`": {
        return boxid;
      }
      case "`wifi`": {
        return wifi;
      }
      case "`bid`": {
        return bid;
      }
      // Matching is exact and case-sensitive after quoting, so "Title" or a misspelled name falls
      // through to this exception.
      default:{
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }
}
