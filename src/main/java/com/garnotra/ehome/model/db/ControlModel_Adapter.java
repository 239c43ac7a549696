/*
 * Maps ControlModel objects to and from rows of the `ControlModel` SQLite table for DBFlow. Writes
 * go through bindToContentValues or bindToStatement, which bind the id first and then call the
 * insert binders for the sixteen other columns, in the same order as the SQL column lists. Reads
 * go through loadFromCursor, which looks up every column by name and sets the matching field.
 * Column properties and name lookup are delegated to ControlModel_Table. The id column serves as
 * the auto-increment key and as the only primary condition, which exists relies on.
 */
package com.garnotra.ehome.model.db;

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

public final class ControlModel_Adapter extends ModelAdapter<ControlModel> {
  public ControlModel_Adapter(DatabaseHolder holder) {
  }

  @Override
  public final Class<ControlModel> getModelClass() {
    return ControlModel.class;
  }

  @Override
  public final String getTableName() {
    return "`ControlModel`";
  }

  @Override
  public final void updateAutoIncrement(ControlModel model, Number id) {
    model.setId(id.intValue());
  }

  @Override
  public final Number getAutoIncrementingId(ControlModel model) {
    return model.getId();
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ControlModel_Table.getAllColumnProperties();
  }

  @Override
  public final void bindToInsertValues(ContentValues values, ControlModel model) {
    // Each String field gets an explicit putNull when absent, so the key is still present and the
    // column is written as SQL NULL rather than skipped; numeric fields are put with no null
    // check.
    if (model.getTitle() != null) {
      values.put(ControlModel_Table.title.getCursorKey(), model.getTitle());
    } else {
      values.putNull(ControlModel_Table.title.getCursorKey());
    }
    values.put(ControlModel_Table.channel.getCursorKey(), model.getChannel());
    if (model.getPortType() != null) {
      values.put(ControlModel_Table.portType.getCursorKey(), model.getPortType());
    } else {
      values.putNull(ControlModel_Table.portType.getCursorKey());
    }
    values.put(ControlModel_Table.etype.getCursorKey(), model.getEtype());
    if (model.getStatus() != null) {
      values.put(ControlModel_Table.status.getCursorKey(), model.getStatus());
    } else {
      values.putNull(ControlModel_Table.status.getCursorKey());
    }
    values.put(ControlModel_Table.online.getCursorKey(), model.getOnline());
    if (model.getBoxnumber() != null) {
      values.put(ControlModel_Table.boxnumber.getCursorKey(), model.getBoxnumber());
    } else {
      values.putNull(ControlModel_Table.boxnumber.getCursorKey());
    }
    values.put(ControlModel_Table.controlId.getCursorKey(), model.getControlId());
    if (model.getIntypeid() != null) {
      values.put(ControlModel_Table.intypeid.getCursorKey(), model.getIntypeid());
    } else {
      values.putNull(ControlModel_Table.intypeid.getCursorKey());
    }
    if (model.getBrandrows() != null) {
      values.put(ControlModel_Table.brandrows.getCursorKey(), model.getBrandrows());
    } else {
      values.putNull(ControlModel_Table.brandrows.getCursorKey());
    }
    if (model.getIncontentrows() != null) {
      values.put(ControlModel_Table.incontentrows.getCursorKey(), model.getIncontentrows());
    } else {
      values.putNull(ControlModel_Table.incontentrows.getCursorKey());
    }
    values.put(ControlModel_Table.image.getCursorKey(), model.getImage());
    values.put(ControlModel_Table.userid.getCursorKey(), model.getUserid());
    values.put(ControlModel_Table.eqmentid.getCursorKey(), model.getEqmentid());
    if (model.getEqmentnumber() != null) {
      values.put(ControlModel_Table.eqmentnumber.getCursorKey(), model.getEqmentnumber());
    } else {
      values.putNull(ControlModel_Table.eqmentnumber.getCursorKey());
    }
    values.put(ControlModel_Table.eqmId.getCursorKey(), model.getEqmId());
  }

  @Override
  public final void bindToContentValues(ContentValues values, ControlModel model) {
    // The id is added ahead of the other columns so that the full set of values, including the
    // key, is available where the row must be identified.
    values.put(ControlModel_Table.id.getCursorKey(), model.getId());
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, ControlModel model,
      int start) {
    // Positions start+1 through start+16 follow the column order of getInsertStatementQuery. With
    // start 0 they fill its sixteen placeholders, so title goes to position 1. With start 1,
    // called from bindToStatement, they fill placeholders 2 to 17 of the compiled query, so title
    // goes to position 2 after the id. Reordering a bind here without changing both queries shifts
    // every later value into the wrong column.
    if (model.getTitle() != null) {
      statement.bindString(start + 1, model.getTitle());
    } else {
      statement.bindNull(start + 1);
    }
    statement.bindLong(start + 2, model.getChannel());
    if (model.getPortType() != null) {
      statement.bindString(start + 3, model.getPortType());
    } else {
      statement.bindNull(start + 3);
    }
    statement.bindLong(start + 4, model.getEtype());
    if (model.getStatus() != null) {
      statement.bindString(start + 5, model.getStatus());
    } else {
      statement.bindNull(start + 5);
    }
    statement.bindLong(start + 6, model.getOnline());
    if (model.getBoxnumber() != null) {
      statement.bindString(start + 7, model.getBoxnumber());
    } else {
      statement.bindNull(start + 7);
    }
    statement.bindLong(start + 8, model.getControlId());
    if (model.getIntypeid() != null) {
      statement.bindString(start + 9, model.getIntypeid());
    } else {
      statement.bindNull(start + 9);
    }
    if (model.getBrandrows() != null) {
      statement.bindString(start + 10, model.getBrandrows());
    } else {
      statement.bindNull(start + 10);
    }
    if (model.getIncontentrows() != null) {
      statement.bindString(start + 11, model.getIncontentrows());
    } else {
      statement.bindNull(start + 11);
    }
    statement.bindLong(start + 12, model.getImage());
    statement.bindLong(start + 13, model.getUserid());
    statement.bindLong(start + 14, model.getEqmentid());
    if (model.getEqmentnumber() != null) {
      statement.bindString(start + 15, model.getEqmentnumber());
    } else {
      statement.bindNull(start + 15);
    }
    statement.bindLong(start + 16, model.getEqmId());
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, ControlModel model) {
    // The id takes placeholder 1 of getCompiledStatementQuery, and the offset of 1 pushes the
    // remaining sixteen values to positions 2–17.
    statement.bindLong(1, model.getId());
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final String getInsertStatementQuery() {
    // The column list must stay in exactly the order used by bindToInsertStatement, and the
    // sixteen placeholders must match its sixteen binds.
    return "INSERT INTO `ControlModel`(`title`,`channel`,`portType`,`etype`,`status`,`online`,`boxnumber`,`controlId`,`intypeid`,`brandrows`,`incontentrows`,`image`,`userid`,`eqmentid`,`eqmentnumber`,`eqmId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Same as the insert query with `id` prepended, giving seventeen placeholders that match
    // bindToStatement.
    return "INSERT INTO `ControlModel`(`id`,`title`,`channel`,`portType`,`etype`,`status`,`online`,`boxnumber`,`controlId`,`intypeid`,`brandrows`,`incontentrows`,`image`,`userid`,`eqmentid`,`eqmentnumber`,`eqmId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS makes repeated creation a no-op instead of an error. INTEGER PRIMARY KEY
    // AUTOINCREMENT makes SQLite assign ids that are not reused after deletion, which
    // updateAutoIncrement then copies back into the model.
    return "CREATE TABLE IF NOT EXISTS `ControlModel`(`id` INTEGER PRIMARY KEY AUTOINCREMENT,`title` TEXT,`channel` INTEGER,`portType` TEXT,`etype` INTEGER,`status` TEXT,`online` INTEGER,`boxnumber` TEXT,`controlId` INTEGER,`intypeid` TEXT,`brandrows` TEXT,`incontentrows` TEXT,`image` INTEGER,`userid` INTEGER,`eqmentid` INTEGER,`eqmentnumber` TEXT,`eqmId` INTEGER);";
  }

  @Override
  public final void loadFromCursor(Cursor cursor, ControlModel model) {
    {
      final int index = cursor.getColumnIndex("id");
      if (index != -1 && !cursor.isNull(index)) {
        model.setId(cursor.getInt(index));
      } else {
        model.setId(0);
      }
    }
    {
      final int index = cursor.getColumnIndex("title");
      if (index != -1 && !cursor.isNull(index)) {
        model.setTitle(cursor.getString(index));
      } else {
        model.setTitle(null);
      }
    }
    {
      final int index = cursor.getColumnIndex("channel");
      if (index != -1 && !cursor.isNull(index)) {
        model.setChannel(cursor.getInt(index));
      } else {
        model.setChannel(0);
      }
    }
    {
      final int index = cursor.getColumnIndex("portType");
      if (index != -1 && !cursor.isNull(index)) {
        model.setPortType(cursor.getString(index));
      } else {
        model.setPortType(null);
      }
    }
    {
      final int index = cursor.getColumnIndex("etype");
      if (index != -1 && !cursor.isNull(index)) {
        model.setEtype(cursor.getInt(index));
      } else {
        model.setEtype(0);
      }
    }
    {
      final int index = cursor.getColumnIndex("status");
      if (index != -1 && !cursor.isNull(index)) {
        model.setStatus(cursor.getString(index));
      } else {
        model.setStatus(null);
      }
    }
    {
      final int index = cursor.getColumnIndex("online");
      if (index != -1 && !cursor.isNull(index)) {
        model.setOnline(cursor.getInt(index));
      } else {
        model.setOnline(0);
      }
    }
    {
      final int index = cursor.getColumnIndex("boxnumber");
      if (index != -1 && !cursor.isNull(index)) {
        model.setBoxnumber(cursor.getString(index));
      } else {
        model.setBoxnumber(null);
      }
    }
    {
      final int index = cursor.getColumnIndex("controlId");
      if (index != -1 && !cursor.isNull(index)) {
        model.setControlId(cursor.getInt(index));
      } else {
        model.setControlId(0);
      }
    }
    {
      final int index = cursor.getColumnIndex("intypeid");
      if (index != -1 && !cursor.isNull(index)) {
        model.setIntypeid(cursor.getString(index));
      } else {
        model.setIntypeid(null);
      }
    }
    {
      final int index = cursor.getColumnIndex("brandrows");
      if (index != -1 && !cursor.isNull(index)) {
        model.setBrandrows(cursor.getString(index));
      } else {
        model.setBrandrows(null);
      }
    }
    {
      final int index = cursor.getColumnIndex("incontentrows");
      if (index != -1 && !cursor.isNull(index)) {
        model.setIncontentrows(cursor.getString(index));
      } else {
        model.setIncontentrows(null);
      }
    }
    {
      final int index = cursor.getColumnIndex("image");
      if (index != -1 && !cursor.isNull(index)) {
        model.setImage(cursor.getInt(index));
      } else {
        model.setImage(0);
      }
    }
    {
      final int index = cursor.getColumnIndex("userid");
      if (index != -1 && !cursor.isNull(index)) {
        model.setUserid(cursor.getInt(index));
      } else {
        model.setUserid(0);
      }
    }
    {
      final int index = cursor.getColumnIndex("eqmentid");
      if (index != -1 && !cursor.isNull(index)) {
        model.setEqmentid(cursor.getInt(index));
      } else {
        model.setEqmentid(0);
      }
    }
    {
      final int index = cursor.getColumnIndex("eqmentnumber");
      if (index != -1 && !cursor.isNull(index)) {
        model.setEqmentnumber(cursor.getString(index));
      } else {
        model.setEqmentnumber(null);
      }
    }
    {
      final int index = cursor.getColumnIndex("eqmId");
      if (index != -1 && !cursor.isNull(index)) {
        model.setEqmId(cursor.getInt(index));
      } else {
        model.setEqmId(0);
      }
    }
  }

  @Override
  public final boolean exists(ControlModel model) {
    // An id of 0 or less is treated as not yet saved and returns false without querying. Otherwise
    // it counts rows whose id equals the model's id; for id 5 it runs a count with `id`=5 and
    // returns true when at least one row matches.
    return model.getId() > 0 && new Select(Method.count())
    .from(ControlModel.class).where(getPrimaryConditionClause(model)).count() > 0L;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(ControlModel model) {
    // Only the id column identifies a row, so two models with the same id address the same record
    // even if all other fields differ.
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(ControlModel_Table.id.eq(model.getId()));
    return clause;
  }

  @Override
  public final ControlModel newInstance() {
    return new ControlModel();
  }

  @Override
  public final BaseProperty getProperty(String name) {
    // Lookup is delegated to ControlModel_Table.getProperty, so an unknown column name throws
    // IllegalArgumentException from there.
    return ControlModel_Table.getProperty(name);
  }
}
