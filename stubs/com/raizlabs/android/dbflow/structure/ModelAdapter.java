/* Stand-in for DBFlow's runtime (not served): called members only, doing the work on SQLite. */
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for DBFlow's ModelAdapter: a table's generated adapter describes its SQL and binding,
 * and this base saves, updates and deletes models with it.
 */
public abstract class ModelAdapter<T> {

    public abstract Class<T> getModelClass();

    public abstract String getTableName();

    public abstract void updateAutoIncrement(T model, Number id);

    public abstract Number getAutoIncrementingId(T model);

    public abstract String getAutoIncrementingColumnName();

    public abstract IProperty[] getAllColumnProperties();

    public abstract void bindToInsertValues(ContentValues values, T model);

    public abstract void bindToContentValues(ContentValues values, T model);

    public abstract void bindToInsertStatement(DatabaseStatement statement, T model, int start);

    public abstract void bindToStatement(DatabaseStatement statement, T model);

    public abstract String getInsertStatementQuery();

    public abstract String getCompiledStatementQuery();

    public abstract String getCreationQuery();

    public abstract void loadFromCursor(Cursor cursor, T model);

    public abstract boolean exists(T model);

    public abstract ConditionGroup getPrimaryConditionClause(T model);

    public abstract T newInstance();

    public abstract BaseProperty getProperty(String columnName);

    /**
     * Updates the row when the model exists, inserts it otherwise.
     */
    public boolean save(T model) {
        return exists(model) ? update(model) : insert(model) > -1;
    }

    /**
     * Inserts the model and gives it the new row id. A model that already carries an id keeps it.
     *
     * @return the row id, or -1 on failure.
     */
    public long insert(T model) {
        boolean withId = getAutoIncrementingId(model).longValue() > 0;
        DatabaseStatement statement = new DatabaseStatement(getDatabase().getWritableDatabase()
                .compileStatement(withId ? getCompiledStatementQuery() : getInsertStatementQuery()));
        try {
            if (withId) {
                bindToStatement(statement, model);
            } else {
                bindToInsertStatement(statement, model, 0);
            }
            long id = statement.executeInsert();
            if (id > -1) {
                updateAutoIncrement(model, id);
            }
            return id;
        } finally {
            statement.close();
        }
    }

    /**
     * Writes every column of the model to the row with its primary key.
     */
    public boolean update(T model) {
        ContentValues values = new ContentValues();
        bindToContentValues(values, model);
        StringBuilder sql = new StringBuilder("UPDATE ").append(getTableName()).append(" SET ");
        List<Object> args = new ArrayList<>();
        for (String key : values.keySet()) {
            if (!args.isEmpty()) {
                sql.append(',');
            }
            sql.append('`').append(key).append("`=?");
            args.add(values.get(key));
        }
        sql.append(" WHERE ");
        getPrimaryConditionClause(model).appendConditionToQuery(sql, args);
        return getDatabase().executeUpdateDelete(sql.toString(), args) > 0;
    }

    /**
     * Deletes the model's row; the model's id goes back to 0, so saving it again inserts it anew.
     */
    public boolean delete(T model) {
        StringBuilder sql = new StringBuilder("DELETE FROM ").append(getTableName()).append(" WHERE ");
        List<Object> args = new ArrayList<>();
        getPrimaryConditionClause(model).appendConditionToQuery(sql, args);
        boolean deleted = getDatabase().executeUpdateDelete(sql.toString(), args) > 0;
        if (deleted) {
            updateAutoIncrement(model, 0);
        }
        return deleted;
    }

    private DatabaseDefinition getDatabase() {
        return FlowManager.getDatabaseForTable(getModelClass());
    }
}
