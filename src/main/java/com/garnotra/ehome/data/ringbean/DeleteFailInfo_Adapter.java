/*
 * Maps DeleteFailInfo objects to the DeleteFailInfo table for DBFlow: an auto-incremented integer
 * id as primary key and seven data columns, of which auto_id, etype and boxid are integers. The
 * insert binders fill the seven data columns by position in the order of the insert query. The
 * full binders put id first and then call the insert binders with an offset, so the query strings
 * and binders must keep one column order. loadFromCursor reads each column back by name, and
 * exists and getPrimaryConditionClause identify a row by id only.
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

/**
 * {@link ModelAdapter} that maps {@link DeleteFailInfo} to its table in the DB.
 */
public final class DeleteFailInfo_Adapter extends ModelAdapter<DeleteFailInfo> {

    public DeleteFailInfo_Adapter(DatabaseHolder holder) {
    }

    @Override
    public final Class<DeleteFailInfo> getModelClass() {
        return DeleteFailInfo.class;
    }

    @Override
    public final String getTableName() {
        return "`DeleteFailInfo`";
    }

    /**
     * Sets the auto-incremented id on the model
     */
    @Override
    public final void updateAutoIncrement(DeleteFailInfo model, Number id) {
        // Receives the key SQLite generated on insert; intValue narrows it to the int id the model
        // holds.
        model.setId(id.intValue());
    }

    /**
     * @return The id for the model that is auto-incrementing
     */
    @Override
    public final Number getAutoIncrementingId(DeleteFailInfo model) {
        return model.getId();
    }

    /**
     * @return The name of the column that auto-increments
     */
    @Override
    public final String getAutoIncrementingColumnName() {
        // The auto-incrementing column is id; auto_id is an ordinary INTEGER column that the
        // adapter writes from the model like any other field.
        return "id";
    }

    /**
     * Used to get the properties of all columns
     */
    @Override
    public final IProperty[] getAllColumnProperties() {
        return DeleteFailInfo_Table.getAllColumnProperties();
    }

    /**
     * Bind the model's values to {@link android.content.ContentValues}
     */
    @Override
    public final void bindToInsertValues(ContentValues values, DeleteFailInfo model) {
        // auto_id, etype and boxid are written without a null check, while the string columns get
        // explicit NULL entries so every key is present.
        values.put(DeleteFailInfo_Table.auto_id.getCursorKey(), model.getAuto_id());
        if (model.getMember_id() != null) {
            values.put(DeleteFailInfo_Table.member_id.getCursorKey(), model.getMember_id());
        } else {
            values.putNull(DeleteFailInfo_Table.member_id.getCursorKey());
        }
        values.put(DeleteFailInfo_Table.etype.getCursorKey(), model.getEtype());
        if (model.getTitle() != null) {
            values.put(DeleteFailInfo_Table.title.getCursorKey(), model.getTitle());
        } else {
            values.putNull(DeleteFailInfo_Table.title.getCursorKey());
        }
        values.put(DeleteFailInfo_Table.boxid.getCursorKey(), model.getBoxid());
        if (model.getWifi() != null) {
            values.put(DeleteFailInfo_Table.wifi.getCursorKey(), model.getWifi());
        } else {
            values.putNull(DeleteFailInfo_Table.wifi.getCursorKey());
        }
        if (model.getBid() != null) {
            values.put(DeleteFailInfo_Table.bid.getCursorKey(), model.getBid());
        } else {
            values.putNull(DeleteFailInfo_Table.bid.getCursorKey());
        }
    }

    @Override
    public final void bindToContentValues(ContentValues values, DeleteFailInfo model) {
        // Adds id ahead of the data columns, so these values carry the primary key as well.
        values.put(DeleteFailInfo_Table.id.getCursorKey(), model.getId());
        bindToInsertValues(values, model);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, DeleteFailInfo model, int start) {
        // With start 0, auto_id binds to placeholder 1 and bid to 7, matching the seven
        // placeholders of getInsertStatementQuery.
        statement.bindLong(start + 1, model.getAuto_id());
        if (model.getMember_id() != null) {
            statement.bindString(start + 2, model.getMember_id());
        } else {
            statement.bindNull(start + 2);
        }
        statement.bindLong(start + 3, model.getEtype());
        if (model.getTitle() != null) {
            statement.bindString(start + 4, model.getTitle());
        } else {
            statement.bindNull(start + 4);
        }
        statement.bindLong(start + 5, model.getBoxid());
        if (model.getWifi() != null) {
            statement.bindString(start + 6, model.getWifi());
        } else {
            statement.bindNull(start + 6);
        }
        if (model.getBid() != null) {
            statement.bindString(start + 7, model.getBid());
        } else {
            statement.bindNull(start + 7);
        }
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, DeleteFailInfo model) {
        statement.bindLong(1, model.getId());
        // After id takes placeholder 1, start 1 moves auto_id to 2 and bid to 8, matching the
        // eight placeholders of getCompiledStatementQuery.
        bindToInsertStatement(statement, model, 1);
    }

    /**
     * Insert query without the auto-incrementing id column
     */
    @Override
    public final String getInsertStatementQuery() {
        // Placeholders are filled by position, so this column list must keep the order used in
        // bindToInsertStatement.
        return "INSERT INTO `DeleteFailInfo`(`auto_id`,`member_id`,`etype`,`title`,`boxid`,`wifi`,`bid`) VALUES (?,?,?,?,?,?,?)";
    }

    /**
     * Insert query including the id column
     */
    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `DeleteFailInfo`(`id`,`auto_id`,`member_id`,`etype`,`title`,`boxid`,`wifi`,`bid`) VALUES (?,?,?,?,?,?,?,?)";
    }

    /**
     * Statement that creates the table for this adapter
     */
    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS makes this harmless when the table already exists; only id is
        // AUTOINCREMENT, and auto_id is a plain INTEGER.
        return "CREATE TABLE IF NOT EXISTS `DeleteFailInfo`(`id` INTEGER PRIMARY KEY AUTOINCREMENT,`auto_id` INTEGER,`member_id` TEXT,`etype` INTEGER,`title` TEXT,`boxid` INTEGER,`wifi` TEXT,`bid` TEXT);";
    }

    /**
     * Loads the column values from a {@link Cursor} to a {@link DeleteFailInfo}.
     */
    @Override
    public final void loadFromCursor(Cursor cursor, DeleteFailInfo model) {
        // getColumnIndex returns -1 for a column absent from the cursor; then, as for a NULL
        // value, the field is reset to 0 or null instead of keeping its old value.
        final int indexid = cursor.getColumnIndex("id");
        if (indexid != -1 && !cursor.isNull(indexid)) {
            model.setId(cursor.getInt(indexid));
        } else {
            model.setId(0);
        }

        // A missing or NULL auto_id becomes 0, the same as a stored 0.
        final int indexauto_id = cursor.getColumnIndex("auto_id");
        if (indexauto_id != -1 && !cursor.isNull(indexauto_id)) {
            model.setAuto_id(cursor.getInt(indexauto_id));
        } else {
            model.setAuto_id(0);
        }

        final int indexmember_id = cursor.getColumnIndex("member_id");
        // Text columns such as member_id read back as null when absent or NULL, so strings keep a
        // null-for-missing convention.
        if (indexmember_id != -1 && !cursor.isNull(indexmember_id)) {
            model.setMember_id(cursor.getString(indexmember_id));
        } else {
            model.setMember_id(null);
        }

        final int indexetype = cursor.getColumnIndex("etype");
        if (indexetype != -1 && !cursor.isNull(indexetype)) {
            model.setEtype(cursor.getInt(indexetype));
        } else {
            model.setEtype(0);
        }

        final int indextitle = cursor.getColumnIndex("title");
        if (indextitle != -1 && !cursor.isNull(indextitle)) {
            model.setTitle(cursor.getString(indextitle));
        } else {
            model.setTitle(null);
        }

        // boxid follows the same rule: absent or NULL reads as 0.
        final int indexboxid = cursor.getColumnIndex("boxid");
        if (indexboxid != -1 && !cursor.isNull(indexboxid)) {
            model.setBoxid(cursor.getInt(indexboxid));
        } else {
            model.setBoxid(0);
        }

        final int indexwifi = cursor.getColumnIndex("wifi");
        if (indexwifi != -1 && !cursor.isNull(indexwifi)) {
            model.setWifi(cursor.getString(indexwifi));
        } else {
            model.setWifi(null);
        }

        final int indexbid = cursor.getColumnIndex("bid");
        if (indexbid != -1 && !cursor.isNull(indexbid)) {
            model.setBid(cursor.getString(indexbid));
        } else {
            model.setBid(null);
        }

    }

    /**
     * Returns true if a {@link DeleteFailInfo} exists in the DB, otherwise false
     */
    @Override
    public final boolean exists(DeleteFailInfo model) {
        // A model with id 0 or less, such as one loaded without an id column, is reported absent
        // without a query; otherwise rows matching the id are counted.
        return model.getId() > 0
                && new Select(Method.count()).from(DeleteFailInfo.class).where(getPrimaryConditionClause(model)).count() > 0;
    }

    /**
     * @return The {@link ConditionGroup} of the primary keys used for this model
     */
    @Override
    public final ConditionGroup getPrimaryConditionClause(DeleteFailInfo model) {
        ConditionGroup clause = ConditionGroup.clause();
        // The clause holds only id, so any model with the same id matches the same row whatever
        // its other fields.
        clause.and(DeleteFailInfo_Table.id.eq(model.getId()));
        return clause;
    }

    /**
     * @return A new {@link DeleteFailInfo} instance.
     */
    @Override
    public final DeleteFailInfo newInstance() {
        return new DeleteFailInfo();
    }

    /**
     * @return The property for the given column name.
     */
    @Override
    public final BaseProperty getProperty(String name) {
        return DeleteFailInfo_Table.getProperty(name);
    }

}
