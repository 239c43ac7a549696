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

/**
 * Column order id, eqment_id, title, eqmnumber, etype, online, uid must stay the same across the
 * queries, the bind methods and BoxIRModel_Table.getAllColumnProperties.
 */
public final class BoxIRModel_Adapter extends ModelAdapter<BoxIRModel> {

    /**
     * The holder argument is not used.
     */
    public BoxIRModel_Adapter(DatabaseHolder databaseHolder) {

    }

    /**
     * @return The {@link Class} that this class adapts.
     */
    @Override
    public final Class<BoxIRModel> getModelClass() {
        return BoxIRModel.class;
    }

    @Override
    public final String getTableName() {
        return "`BoxIRModel`";
    }

    @Override
    public final void updateAutoIncrement(BoxIRModel boxIRModel, Number id) {
        // Row ids above the int range are truncated by intValue.
        boxIRModel.setId(id.intValue());
    }

    /**
     * @param model
     * @return The value of the autoincrementing id column of the model.
     */
    @Override
    public final Number getAutoIncrementingId(BoxIRModel model) {
        return model.getId();
    }

    /**
     * @return The exact name of the autoincrementing column.
     */
    @Override
    public final String getAutoIncrementingColumnName() {
        return "id";
    }

    /**
     * @return An array of properties that correspond to each column.
     */
    @Override
    public final IProperty[] getAllColumnProperties() {
        return BoxIRModel_Table.getAllColumnProperties();
    }

    /**
     * Puts every column of the {@link BoxIRModel} except the autoincrementing id into the {@link ContentValues}.
     *
     * @param values  The {@link ContentValues} to insert into the DB.
     * @param boxIRModel The {@link BoxIRModel} that will be stored into the DB.
     */
    @Override
    public final void bindToInsertValues(ContentValues values, BoxIRModel boxIRModel) {
        values.put(BoxIRModel_Table.eqment_id.getCursorKey(), boxIRModel.getEqment_id());
        // A null String is written as SQL NULL. Primitive columns are always written with their
        // value.
        if (boxIRModel.getTitle() != null) {
            values.put(BoxIRModel_Table.title.getCursorKey(), boxIRModel.getTitle());
        } else {
            values.putNull(BoxIRModel_Table.title.getCursorKey());
        }

        if (boxIRModel.getEqmnumber() != null) {
            values.put(BoxIRModel_Table.eqmnumber.getCursorKey(), boxIRModel.getEqmnumber());
        } else {
            values.putNull(BoxIRModel_Table.eqmnumber.getCursorKey());
        }

        values.put(BoxIRModel_Table.etype.getCursorKey(), boxIRModel.getEtype());
        values.put(BoxIRModel_Table.online.getCursorKey(), boxIRModel.getOnline());
        values.put(BoxIRModel_Table.uid.getCursorKey(), boxIRModel.getUid());
    }

    /**
     * Puts every column of the model, including the id, into the {@link ContentValues}.
     *
     * @param values The content values to convert
     * @param boxIRModel   The model to insert.
     */
    @Override
    public final void bindToContentValues(ContentValues values, BoxIRModel boxIRModel) {
        values.put(BoxIRModel_Table.id.getCursorKey(), boxIRModel.getId());
        bindToInsertValues(values, boxIRModel);
    }

    /**
     * Binds every column except the autoincrementing id to the insert statement, starting after the given index.
     * @param databaseStatement
     * @param boxIRModel
     * @param start
     */
    @Override
    public final void bindToInsertStatement(DatabaseStatement databaseStatement, BoxIRModel boxIRModel, int start) {
        // Indexes start+1 to start+6 fill the six placeholders of getInsertStatementQuery. With
        // start 1, from bindToStatement, they become 2 to 7, after id.
        databaseStatement.bindLong(start + 1, boxIRModel.getEqment_id());
        if (boxIRModel.getTitle() != null) {
            databaseStatement.bindString(start + 2, boxIRModel.getTitle());
        } else {
            databaseStatement.bindNull(start + 2);
        }
        if (boxIRModel.getEqmnumber() != null) {
            databaseStatement.bindString(start + 3, boxIRModel.getEqmnumber());
        } else {
            databaseStatement.bindNull(start + 3);
        }
        databaseStatement.bindLong(start + 4, boxIRModel.getEtype());
        databaseStatement.bindLong(start + 5, boxIRModel.getOnline());
        databaseStatement.bindLong(start + 6, boxIRModel.getUid());
    }

    /**
     * Binds the id and then all other columns of the model to the {@link DatabaseStatement}.
     * @param databaseStatement
     * @param boxIRModel
     */
    @Override
    public final void bindToStatement(DatabaseStatement databaseStatement, BoxIRModel boxIRModel) {
        databaseStatement.bindLong(1, boxIRModel.getId());
        // start 1 shifts the other columns past id at index 1, matching getCompiledStatementQuery.
        bindToInsertStatement(databaseStatement, boxIRModel, 1);
    }

    /**
     * @return The insert statement query without the id column.
     */
    @Override
    public final String getInsertStatementQuery() {
        // The column order here must match the bind order in bindToInsertStatement and
        // bindToInsertValues.
        return "INSERT INTO `BoxIRModel`(`eqment_id`,`title`,`eqmnumber`,`etype`,`online`,`uid`) VALUES (?,?,?,?,?,?)";
    }

    /**
     * @return The insert statement query including the id column.
     */
    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `BoxIRModel`(`id`,`eqment_id`,`title`,`eqmnumber`,`etype`,`online`,`uid`) VALUES (?,?,?,?,?,?,?)";
    }

    /**
     * @return The sql statement that creates this table.
     */
    @Override
    public final String getCreationQuery() {
        // AUTOINCREMENT makes SQLite never reuse the id of a deleted row.
        return "CREATE TABLE IF NOT EXISTS `BoxIRModel`(`id` INTEGER PRIMARY KEY AUTOINCREMENT,`eqment_id` INTEGER,`title` TEXT,`eqmnumber` TEXT,`etype` INTEGER,`online` INTEGER,`uid` INTEGER);";
    }

    /**
     * Reads the {@link Cursor} into this {@link BoxIRModel}. Columns that are missing or null are set to their default value.
     * @param cursor
     * @param boxIRModel
     */
    @Override
    public final void loadFromCursor(Cursor cursor, BoxIRModel boxIRModel) {
        // A column missing from the cursor (-1) or holding NULL loads as 0, or null for strings,
        // so partial projections read without error.
        int id__index = cursor.getColumnIndex("id");
        if (id__index != -1 && !cursor.isNull(id__index)) {
            boxIRModel.setId(cursor.getInt(id__index));
        } else {
            boxIRModel.setId(0);
        }

        int eqment_id_index = cursor.getColumnIndex("eqment_id");
        if (eqment_id_index != -1 && !cursor.isNull(eqment_id_index)) {
            boxIRModel.setEqment_id(cursor.getInt(eqment_id_index));
        } else {
            boxIRModel.setEqment_id(0);
        }

        int title_index = cursor.getColumnIndex("title");
        if (title_index != -1 && !cursor.isNull(title_index)) {
            boxIRModel.setTitle(cursor.getString(title_index));
        } else {
            boxIRModel.setTitle(null);
        }

        int eqmnumber_index = cursor.getColumnIndex("eqmnumber");
        if (eqmnumber_index != -1 && !cursor.isNull(eqmnumber_index)) {
            boxIRModel.setEqmnumber(cursor.getString(eqmnumber_index));
        } else {
            boxIRModel.setEqmnumber(null);
        }

        int etype_index = cursor.getColumnIndex("etype");
        if (etype_index != -1 && !cursor.isNull(etype_index)) {
            boxIRModel.setEtype(cursor.getInt(etype_index));
        } else {
            boxIRModel.setEtype(0);
        }

        int online_index = cursor.getColumnIndex("online");
        if (online_index != -1 && !cursor.isNull(online_index)) {
            boxIRModel.setOnline(cursor.getInt(online_index));
        } else {
            boxIRModel.setOnline(0);
        }

        int uid_index = cursor.getColumnIndex("uid");
        if (uid_index != -1 && !cursor.isNull(uid_index)) {
            boxIRModel.setUid(cursor.getInt(uid_index));
        } else {
            boxIRModel.setUid(0);
        }
    }

    /**
     * Runs a query to check for existence of the model.
     * @param boxIRModel
     * @return
     */
    @Override
    public final boolean exists(BoxIRModel boxIRModel) {
        // An id of 0 or less counts as unsaved, and the count query is skipped.
        return boxIRModel.getId() > 0 && new Select(Method.count()).from(BoxIRModel.class).where(getPrimaryConditionClause(boxIRModel)).count() > 0;
    }

    /**
     * Builds the {@link ConditionGroup} that matches the primary key of the model.
     * @param boxIRModel
     * @return
     */
    @Override
    public final ConditionGroup getPrimaryConditionClause(BoxIRModel boxIRModel) {
        ConditionGroup clause = ConditionGroup.clause();
        // The primary key is id alone.
        clause.and(BoxIRModel_Table.id.eq(boxIRModel.getId()));
        return clause;
    }

    @Override
    public final BoxIRModel newInstance() {
        return new BoxIRModel();
    }

    @Override
    public final BaseProperty getProperty(String columnName) {
        return BoxIRModel_Table.getProperty(columnName);
    }
}
