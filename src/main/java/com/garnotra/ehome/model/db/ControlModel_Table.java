/*
 * Declares one typed query property per column of the `ControlModel` table, for building queries
 * and for the adapter's column list and name lookup. getAllColumnProperties returns the properties
 * in the same order as the adapter's compiled insert columns. getProperty turns a column name,
 * quoted if needed, back into its property, and PROPERTY_CONVERTER exposes that lookup to
 * content-provider code.
 */
package com.garnotra.ehome.model.db;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class ControlModel_Table {
  /**
   * Delegates name resolution to getProperty, so an unrecognised name throws rather than returning
   * null.
   */
  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
    @Override
    public IProperty fromName(String name) {
      return ControlModel_Table.getProperty(name);
    }
  };

  /**
   * IntProperty is used for the INTEGER columns and Property<String> for the TEXT columns,
   * matching the types in the adapter's creation query.
   */
  public static final IntProperty id = new IntProperty(ControlModel.class, "id");

  public static final Property<String> title = new Property<String>(ControlModel.class, "title");

  public static final IntProperty channel = new IntProperty(ControlModel.class, "channel");

  public static final Property<String> portType = new Property<String>(ControlModel.class, "portType");

  public static final IntProperty etype = new IntProperty(ControlModel.class, "etype");

  public static final Property<String> status = new Property<String>(ControlModel.class, "status");

  public static final IntProperty online = new IntProperty(ControlModel.class, "online");

  public static final Property<String> boxnumber = new Property<String>(ControlModel.class, "boxnumber");

  public static final IntProperty controlId = new IntProperty(ControlModel.class, "controlId");

  public static final Property<String> intypeid = new Property<String>(ControlModel.class, "intypeid");

  public static final Property<String> brandrows = new Property<String>(ControlModel.class, "brandrows");

  public static final Property<String> incontentrows = new Property<String>(ControlModel.class, "incontentrows");

  public static final IntProperty image = new IntProperty(ControlModel.class, "image");

  public static final IntProperty userid = new IntProperty(ControlModel.class, "userid");

  public static final IntProperty eqmentid = new IntProperty(ControlModel.class, "eqmentid");

  public static final Property<String> eqmentnumber = new Property<String>(ControlModel.class, "eqmentnumber");

  public static final IntProperty eqmId = new IntProperty(ControlModel.class, "eqmId");

  /**
   * A new array is built on each call, so a caller that changes it does not affect other callers.
   * The order, id first and eqmId last, matches the adapter's compiled statement columns.
   */
  public static final IProperty[] getAllColumnProperties() {
    return new IProperty[]{id,title,channel,portType,etype,status,online,boxnumber,controlId,intypeid,brandrows,incontentrows,image,userid,eqmentid,eqmentnumber,eqmId};
  }

  public static BaseProperty getProperty(String columnName) {
    // quoteIfNeeded wraps the name in backticks when it is not already quoted, so "title" and
    // "`title`" both reach the "`title`" case. Matching stays case-sensitive, so "Title" falls to
    // the default branch.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`title`": {
        return title;
      }
      case "`channel`": {
        return channel;
      }
      case "`portType`": {
        return portType;
      }
      case "`etype`": {
        return etype;
      }
      case "`status`": {
        return status;
      }
      case "`online`": {
        return online;
      }
      case "`boxnumber`": {
        return boxnumber;
      }
      case "`controlId`": {
        return controlId;
      }
      case "`intypeid`": {
        return intypeid;
      }
      case "`brandrows`": {
        return brandrows;
      }
      case "`incontentrows`": {
        return incontentrows;
      }
      case "`image`": {
        return image;
      }
      case "`userid`": {
        return userid;
      }
      case "`eqmentid`": {
        return eqmentid;
      }
      case "`eqmentnumber`": {
        return eqmentnumber;
      }
      case "`eqmId`": {
        return eqmId;
      }
      // Any name that is not one of the seventeen columns of this table ends here with an
      // IllegalArgumentException.
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }
}
