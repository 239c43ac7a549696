/*
 * Maps IntypeidModelF objects to and from the IntypeidModelF SQLite table for DBFlow. It takes
 * column definitions from IntypeidModelF_Table and provides the create and insert SQL. It binds
 * model fields to ContentValues or statement placeholders in a fixed column order, and fills
 * models back from a cursor. The integer id column is the auto-increment primary key. It is left
 * out of plain inserts, and after an insert the new row id is written back to the model.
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

/**
 * This is generated code. Please do not modify.
 */
public final class IntypeidModelF_Adapter extends ModelAdapter<IntypeidModelF> {

    /**
     * The holder argument is not used by this constructor.
     */
    public IntypeidModelF_Adapter(DatabaseHolder holder) {
    }

    @Override
    public final Class<IntypeidModelF> getModelClass() {
        return IntypeidModelF.class;
    }

    @Override
    public final String getTableName() {
        return "`IntypeidModelF`";
    }

    /**
     * Called with the row id SQLite assigned after an insert, so that later updates and deletes of
     * this object can find its row.
     */
    @Override
    public final void updateAutoIncrement(IntypeidModelF model, Number id) {
        model.setId(id.intValue());
    }

    @Override
    public final Number getAutoIncrementingId(IntypeidModelF model) {
        return model.getId();
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "id";
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return IntypeidModelF_Table.getAllColumnProperties();
    }

    /**
     * id is not bound here, so a plain insert lets SQLite assign it. Null strings become SQL NULL,
     * while the int fields are always written.
     */
    @Override
    public final void bindToInsertValues(ContentValues values, IntypeidModelF model) {

        values.put(IntypeidModelF_Table.version.getCursorKey(), model.getVersion());

        if (model.getIntypename() != null) {
            values.put(IntypeidModelF_Table.intypename.getCursorKey(), model.getIntypename());
        } else {
            values.putNull(IntypeidModelF_Table.intypename.getCursorKey());
        }

        if (model.getModeurl() != null) {
            values.put(IntypeidModelF_Table.modeurl.getCursorKey(), model.getModeurl());
        } else {
            values.putNull(IntypeidModelF_Table.modeurl.getCursorKey());
        }

        values.put(IntypeidModelF_Table.etype.getCursorKey(), model.getEtype());
    }

    /**
     * Adds the id ahead of the other columns for cases that must write the existing key.
     */
    @Override
    public final void bindToContentValues(ContentValues values, IntypeidModelF model) {
        values.put(IntypeidModelF_Table.id.getCursorKey(), model.getId());
        bindToInsertValues(values, model);
    }

    /**
     * Placeholders start + 1 to start + 4 follow the column order of the insert query: version,
     * intypename, modeurl, etype. With start 0 they are bound at positions 1 to 4.
     */
    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, IntypeidModelF model, int start) {

        statement.bindLong(start + 1, model.getVersion());

        if (model.getIntypename() != null) {
            statement.bindString(start + 2, model.getIntypename());
        } else {
            statement.bindNull(start + 2);
        }

        if (model.getModeurl() != null) {
            statement.bindString(start + 3, model.getModeurl());
        } else {
            statement.bindNull(start + 3);
        }

        statement.bindLong(start + 4, model.getEtype());
    }

    /**
     * Binds id at position 1, then passes start 1 so that version through etype land at positions
     * 2 to 5. This matches the five placeholders of the compiled query.
     */
    @Override
    public final void bindToStatement(DatabaseStatement statement, IntypeidModelF model) {
        statement.bindLong(1, model.getId());
        bindToInsertStatement(statement, model, 1);
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `IntypeidModelF`(`version`,`intypename`,`modeurl`,`etype`) VALUES (?,?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `IntypeidModelF`(`id`,`version`,`intypename`,`modeurl`,`etype`) VALUES (?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `IntypeidModelF`(`id` INTEGER PRIMARY KEY AUTOINCREMENT,`version` INTEGER,`intypename` TEXT,`modeurl` TEXT,`etype` INTEGER);";
    }

    /**
     * Each column is looked up by name. A column that is absent from the cursor or holds NULL sets
     * the field to 0 for ints and null for strings, so partial projections still load.
     */
    @Override
    public final void loadFromCursor(Cursor cursor, IntypeidModelF model) {
        int index_id = cursor.getColumnIndex("id");
        if (index_id != -1 && !cursor.isNull(index_id)) {
            model.setId(cursor.getInt(index_id));
        } else {
            model.setId(0);
        }
        int index_version = cursor.getColumnIndex("version");
        if (index_version != -1 && !cursor.isNull(index_version)) {
            model.setVersion(cursor.getInt(index_version));
        } else {
            model.setVersion(0);
        }
        int index_intypename = cursor.getColumnIndex("intypename");
        if (index_intypename != -1 && !cursor.isNull(index_intypename)) {
            model.setIntypename(cursor.getString(index_intypename));
        } else {
            model.setIntypename(null);
        }
        int index_modeurl = cursor.getColumnIndex("modeurl");
        if (index_modeurl != -1 && !cursor.isNull(index_modeurl)) {
            model.setModeurl(cursor.getString(index_modeurl));
        } else {
            model.setModeurl(null);
        }
        int index_etype = cursor.getColumnIndex("etype");
        if (index_etype != -1 && !cursor.isNull(index_etype)) {
            model.setEtype(cursor.getInt(index_etype));
        } else {
            model.setEtype(0);
        }
    }

    /**
     * An id of 0 or less means the model was never inserted. The && then skips the count query and
     * returns false.
     */
    @Override
    public final boolean exists(IntypeidModelF model) {
        return model.getId() > 0 &&
        new Select(Method.count()).from(IntypeidModelF.class).where(getPrimaryConditionClause(model)).count() > 0;
    }

    /**
     * Rows are identified by id alone.
     */
    @Override
    public final ConditionGroup getPrimaryConditionClause(IntypeidModelF model) {
        ConditionGroup clause = ConditionGroup.clause();
        clause.and(IntypeidModelF_Table.id.eq(model.getId()));
        return clause;
    }

    @Override
    public final IntypeidModelF newInstance() {
        return new IntypeidModelF();
    }

    @Override
    public final BaseProperty getProperty(String name) {
        return IntypeidModelF_Table.getProperty(name);
    }
}
