/*
 * Maps RingDeviceListInfo objects to and from rows of the RingDeviceListInfo table for the DBFlow
 * model layer. Writes go through ContentValues or bound statements, whose column order must match
 * the insert queries below. Plain inserts leave id to the database, and the new id is written back
 * through updateAutoIncrement. Reads go through loadFromCursor, and existence checks use the
 * id-only primary clause. Column handles and name lookups come from RingDeviceListInfo_Table.
 */
package com.garnotra.ehome.data.ringbean;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;

public final class RingDeviceListInfo_Adapter extends ModelAdapter<RingDeviceListInfo> {
  /**
   * The holder argument is accepted but not used, and the adapter keeps no state of its own.
   */
  public RingDeviceListInfo_Adapter(DatabaseHolder holder) {
  }

  @Override
  public final Class<RingDeviceListInfo> getModelClass() {
    return RingDeviceListInfo.class;
  }

  @Override
  public final String getTableName() {
    return "`RingDeviceListInfo`";
  }

  /**
   * Receives the row id the database assigned after an insert and stores it on the model, narrowed
   * to int.
   */
  @Override
  public final void updateAutoIncrement(RingDeviceListInfo model, Number id) {
    model.setId(id.intValue());
  }

  @Override
  public final Number getAutoIncrementingId(RingDeviceListInfo model) {
    return model.getId();
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return RingDeviceListInfo_Table.getAllColumnProperties();
  }

  /**
   * Leaves id out so the autoincrement column assigns it. Null strings are written with putNull so
   * the key is still present. Role and status are ints, so they are always written.
   */
  @Override
  public final void bindToInsertValues(ContentValues values, RingDeviceListInfo model) {

    if (model.getName() != null) {
      values.put(RingDeviceListInfo_Table.name.getCursorKey(), model.getName());
    } else {
      values.putNull(RingDeviceListInfo_Table.name.getCursorKey());
    }

    values.put(RingDeviceListInfo_Table.role.getCursorKey(), model.getRole());

    if (model.getBid() != null) {
      values.put(RingDeviceListInfo_Table.bid.getCursorKey(), model.getBid());
    } else {
      values.putNull(RingDeviceListInfo_Table.bid.getCursorKey());
    }

    if (model.getNick() != null) {
      values.put(RingDeviceListInfo_Table.nick.getCursorKey(), model.getNick());
    } else {
      values.putNull(RingDeviceListInfo_Table.nick.getCursorKey());
    }

    values.put(RingDeviceListInfo_Table.status.getCursorKey(), model.getStatus());
  }

  /**
   * Writes the same values as an insert, plus the current id, for cases where the id itself must
   * be written.
   */
  @Override
  public final void bindToContentValues(ContentValues values, RingDeviceListInfo model) {
    values.put(RingDeviceListInfo_Table.id.getCursorKey(), model.getId());
    bindToInsertValues(values, model);
  }

  /**
   * Fills positions start+1 to start+5. With start 0 they match the five placeholders of
   * getInsertStatementQuery. With start 1, as bindToStatement passes, they become positions 2 to
   * 6, after the id at 1.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, RingDeviceListInfo model, int start) {
    if (model.getName() != null) {
      statement.bindString(start + 1, model.getName());
    } else {
      statement.bindNull(start + 1);
    }

    statement.bindLong(start + 2, model.getRole());

    if (model.getBid() != null) {
      statement.bindString(start + 3, model.getBid());
    } else {
      statement.bindNull(start + 3);
    }

    if (model.getNick() != null) {
      statement.bindString(start + 4, model.getNick());
    } else {
      statement.bindNull(start + 4);
    }

    statement.bindLong(start + 5, model.getStatus());
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, RingDeviceListInfo model) {
    statement.bindLong(1 , model.getId());
    bindToInsertStatement(statement, model, 1);
  }

  /**
   * The column order here must stay in step with the binding order in bindToInsertStatement and
   * bindToInsertValues.
   */
  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `RingDeviceListInfo`(`name`,`role`,`bid`,`nick`,`status`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `RingDeviceListInfo`(`id`,`name`,`role`,`bid`,`nick`,`status`) VALUES (?,?,?,?,?,?)";
  }

  /**
   * id is the INTEGER PRIMARY KEY AUTOINCREMENT column, so an insert that omits it gets a new,
   * increasing id.
   */
  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `RingDeviceListInfo`(`id` INTEGER PRIMARY KEY AUTOINCREMENT,`name` TEXT,`role` INTEGER,`bid` TEXT,`nick` TEXT,`status` INTEGER);";
  }

  /**
   * getColumnIndex returns -1 when a column is missing from the cursor. Missing columns and NULL
   * columns both reset the field to 0 or null, so a reused model keeps no value from an earlier
   * row.
   */
  @Override
  public final void loadFromCursor(Cursor cursor, RingDeviceListInfo model) {
    int index_id = cursor.getColumnIndex("id");
    if (index_id != -1 && !cursor.isNull(index_id)) {
    model.setId(cursor.getInt(index_id));
    } else {
    model.setId(0);
    }

    int index_name = cursor.getColumnIndex("name");
    if (index_name != -1 && !cursor.isNull(index_name)) {
    model.setName(cursor.getString(index_name));
    } else {
    model.setName(null);
    }

    int index_role = cursor.getColumnIndex("role");
    if (index_role != -1 && !cursor.isNull(index_role)) {
    model.setRole(cursor.getInt(index_role));
    } else {
    model.setRole(0);
    }

    int index_bid = cursor.getColumnIndex("bid");
    if (index_bid != -1 && !cursor.isNull(index_bid)) {
    model.setBid(cursor.getString(index_bid));
    } else {
    model.setBid(null);
    }

    int index_nick = cursor.getColumnIndex("nick");
    if (index_nick != -1 && !cursor.isNull(index_nick)) {
    model.setNick(cursor.getString(index_nick));
    } else {
    model.setNick(null);
    }

    int index_status = cursor.getColumnIndex("status");
    if (index_status != -1 && !cursor.isNull(index_status)) {
    model.setStatus(cursor.getInt(index_status));
    } else {
    model.setStatus(0);
    }
  }

  /**
   * An id of 0 or less counts as never saved and returns false without running a query. Otherwise
   * it counts rows that match the primary clause: for id 7, the result is true only if a row with
   * id 7 exists.
   */
  @Override
  public final boolean exists(RingDeviceListInfo model) {
    return model.getId() > 0 && new Select(Method.count()).from(RingDeviceListInfo.class).where(getPrimaryConditionClause(model)).count() > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(RingDeviceListInfo model) {
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(RingDeviceListInfo_Table.id.eq(model.getId()));
    return clause;
  }

  @Override
  public final RingDeviceListInfo newInstance() {
    return new RingDeviceListInfo();
  }

  /**
   * Delegates to the table lookup, which throws IllegalArgumentException for an unknown column
   * name.
   */
  @Override
  public final BaseProperty getProperty(String name) {
   return RingDeviceListInfo_Table.getProperty(name);
  }
}
