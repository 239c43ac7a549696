/*
 * Maps AddFailInfo objects to the AddFailInfo table for DBFlow, whose primary key is an
 * auto-incremented integer id followed by six data columns. The insert binders write the six data
 * columns in one fixed order that matches the placeholders of the insert query. The full binders
 * put id first and then reuse the insert binders, so both query strings and every binder must list
 * columns in the same order. loadFromCursor reads columns back by name, and exists and
 * getPrimaryConditionClause both identify a row by id alone.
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
 * {@link ModelAdapter} that maps {@link AddFailInfo} to its table in the DB.
 */
public final class AddFailInfo_Adapter extends ModelAdapter<AddFailInfo> {

    public AddFailInfo_Adapter(DatabaseHolder holder) {
    }

    @Override
    public final Class<AddFailInfo> getModelClass() {
        return AddFailInfo.class;
    }

    @Override
    public final String getTableName() {
        return "`AddFailInfo`";
    }

    /**
     * Sets the auto-incremented id on the model
     */
    @Override
    public final void updateAutoIncrement(AddFailInfo model, Number id) {
        // The library hands over the new row id as a Number; intValue narrows it to the int the
        // model stores.
        model.setId(id.intValue());
    }

    /**
     * @return The id for the model that is auto-incrementing
     */
    @Override
    public final Number getAutoIncrementingId(AddFailInfo model) {
        return model.getId();
    }

    /**
     * @return The name of the column that auto-increments
     */
    @Override
    public final String getAutoIncrementingColumnName() {
        return "id";
    }

    /**
     * Used to get the properties of all columns
     */
    @Override
    public final IProperty[] getAllColumnProperties() {
        return AddFailInfo_Table.getAllColumnProperties();
    }

    /**
     * Bind the model's values to {@link android.content.ContentValues}
     */
    @Override
    public final void bindToInsertValues(ContentValues values, AddFailInfo model) {
        // Null strings are written as explicit NULL entries so every column key is present in the
        // values rather than left out.
        if (model.getBarcode() != null) {
            values.put(AddFailInfo_Table.barcode.getCursorKey(), model.getBarcode());
        } else {
            values.putNull(AddFailInfo_Table.barcode.getCursorKey());
        }
        if (model.getUserid() != null) {
            values.put(AddFailInfo_Table.userid.getCursorKey(), model.getUserid());
        } else {
            values.putNull(AddFailInfo_Table.userid.getCursorKey());
        }
        if (model.getTitle() != null) {
            values.put(AddFailInfo_Table.title.getCursorKey(), model.getTitle());
        } else {
            values.putNull(AddFailInfo_Table.title.getCursorKey());
        }
        // Unlike the string columns, type has no null branch, so its getter's value is always
        // written as given.
        values.put(AddFailInfo_Table.type.getCursorKey(), model.getType());
        if (model.getWifi() != null) {
            values.put(AddFailInfo_Table.wifi.getCursorKey(), model.getWifi());
        } else {
            values.putNull(AddFailInfo_Table.wifi.getCursorKey());
        }
        if (model.getEqmsn() != null) {
            values.put(AddFailInfo_Table.eqmsn.getCursorKey(), model.getEqmsn());
        } else {
            values.putNull(AddFailInfo_Table.eqmsn.getCursorKey());
        }
    }

    @Override
    public final void bindToContentValues(ContentValues values, AddFailInfo model) {
        // Unlike bindToInsertValues, this also writes id, so the values carry the primary key too.
        values.put(AddFailInfo_Table.id.getCursorKey(), model.getId());
        bindToInsertValues(values, model);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, AddFailInfo model, int start) {
        // Positions are offset by start: with start 0, barcode binds to placeholder 1 and eqmsn to
        // 6, matching the six placeholders of getInsertStatementQuery.
        if (model.getBarcode() != null) {
            statement.bindString(start + 1, model.getBarcode());
        } else {
            statement.bindNull(start + 1);
        }
        if (model.getUserid() != null) {
            statement.bindString(start + 2, model.getUserid());
        } else {
            statement.bindNull(start + 2);
        }
        if (model.getTitle() != null) {
            statement.bindString(start + 3, model.getTitle());
        } else {
            statement.bindNull(start + 3);
        }
        statement.bindLong(start + 4, model.getType());
        if (model.getWifi() != null) {
            statement.bindString(start + 5, model.getWifi());
        } else {
            statement.bindNull(start + 5);
        }
        if (model.getEqmsn() != null) {
            statement.bindString(start + 6, model.getEqmsn());
        } else {
            statement.bindNull(start + 6);
        }
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, AddFailInfo model) {
        statement.bindLong(1, model.getId());
        // Passing start 1 after binding id to 1 shifts barcode to 2 and eqmsn to 7, matching the
        // seven placeholders of getCompiledStatementQuery.
        bindToInsertStatement(statement, model, 1);
    }

    /**
     * Insert query without the auto-incrementing id column
     */
    @Override
    public final String getInsertStatementQuery() {
        // The column order here must stay the same as the bind order in bindToInsertStatement,
        // since placeholders are filled by position.
        return "INSERT INTO `AddFailInfo`(`barcode`,`userid`,`title`,`type`,`wifi`,`eqmsn`) VALUES (?,?,?,?,?,?)";
    }

    /**
     * Insert query including the id column
     */
    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `AddFailInfo`(`id`,`barcode`,`userid`,`title`,`type`,`wifi`,`eqmsn`) VALUES (?,?,?,?,?,?,?)";
    }

    /**
     * Statement that creates the table for this adapter
     */
    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS lets this run against a database that already has the table without error.
        return "CREATE TABLE IF NOT EXISTS `AddFailInfo`(`id` INTEGER PRIMARY KEY AUTOINCREMENT,`barcode` TEXT,`userid` TEXT,`title` TEXT,`type` INTEGER,`wifi` TEXT,`eqmsn` TEXT);";
    }

    /**
     * Loads the column values from a {@link Cursor} to a {@link AddFailInfo}.
     */
    @Override
    public final void loadFromCursor(Cursor cursor, AddFailInfo model) {
        // getColumnIndex returns -1 when the cursor lacks the column, as with a partial
        // projection; a missing or NULL id resets the model to 0 rather than keeping its previous
        // value.
        final int indexid = cursor.getColumnIndex("id");
        if (indexid != -1 && !cursor.isNull(indexid)) {
            model.setId(cursor.getInt(indexid));
        } else {
            model.setId(0);
        }

        final int indexbarcode = cursor.getColumnIndex("barcode");
        if (indexbarcode != -1 && !cursor.isNull(indexbarcode)) {
            model.setBarcode(cursor.getString(indexbarcode));
        } else {
            model.setBarcode(null);
        }

        final int indexuserid = cursor.getColumnIndex("userid");
        if (indexuserid != -1 && !cursor.isNull(indexuserid)) {
            model.setUserid(cursor.getString(indexuserid));
        } else {
            model.setUserid(null);
        }

        final int indextitle = cursor.getColumnIndex("title");
        if (indextitle != -1 && !cursor.isNull(indextitle)) {
            model.setTitle(cursor.getString(indextitle));
        } else {
            model.setTitle(null);
        }

        // A missing or NULL type becomes 0, so it cannot be told apart from a stored 0.
        final int indextype = cursor.getColumnIndex("type");
        if (indextype != -1 && !cursor.isNull(indextype)) {
            model.setType(cursor.getInt(indextype));
        } else {
            model.setType(0);
        }

        final int indexwifi = cursor.getColumnIndex("wifi");
        if (indexwifi != -1 && !cursor.isNull(indexwifi)) {
            model.setWifi(cursor.getString(indexwifi));
        } else {
            model.setWifi(null);
        }

        final int indexeqmsn = cursor.getColumnIndex("eqmsn");
        if (indexeqmsn != -1 && !cursor.isNull(indexeqmsn)) {
            model.setEqmsn(cursor.getString(indexeqmsn));
        } else {
            model.setEqmsn(null);
        }

    }

    /**
     * Returns true if a {@link AddFailInfo} exists in the DB, otherwise false
     */
    @Override
    public final boolean exists(AddFailInfo model) {
        // An id of 0 or less, as set by loadFromCursor for a missing id, returns false without
        // querying; otherwise it counts rows whose id matches.
        return model.getId() > 0
                && new Select(Method.count()).from(AddFailInfo.class).where(getPrimaryConditionClause(model)).count() > 0;
    }

    /**
     * @return The {@link ConditionGroup} of the primary keys used for this model
     */
    @Override
    public final ConditionGroup getPrimaryConditionClause(AddFailInfo model) {
        ConditionGroup clause = ConditionGroup.clause();
        // Only id is in the clause, so two models with the same id address the same row whatever
        // their other fields.
        clause.and(AddFailInfo_Table.id.eq(model.getId()));
        return clause;
    }

    /**
     * @return A new {@link AddFailInfo} instance.
     */
    @Override
    public final AddFailInfo newInstance() {
        return new AddFailInfo();
    }

    /**
     * @return The property for the given column name.
     */
    @Override
    public final BaseProperty getProperty(String name) {
        // Names are resolved through AddFailInfo_Table, which throws IllegalArgumentException for
        // a name that is not one of the seven columns.
        return AddFailInfo_Table.getProperty(name);
    }

}
