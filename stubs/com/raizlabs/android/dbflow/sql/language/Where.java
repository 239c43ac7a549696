/* Stand-in for DBFlow's runtime (not served): called members only, doing the work on SQLite. */
package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for DBFlow's Where: the WHERE part of a SELECT, UPDATE or DELETE, and the calls that run
 * it. Values go to SQLite as bound parameters.
 */
public class Where<T> {

    private final Class<T> table;
    /** Columns of a SELECT. */
    private final String columns;
    /** SET part of an UPDATE, null otherwise. */
    private final List<SQLOperator> assignments;
    private final boolean delete;
    private final ConditionGroup conditions = ConditionGroup.clause();

    Where(Class<T> table, String columns, List<SQLOperator> assignments, boolean delete, SQLOperator... conditions) {
        this.table = table;
        this.columns = columns == null ? "*" : columns;
        this.assignments = assignments;
        this.delete = delete;
        for (SQLOperator condition : conditions) {
            this.conditions.and(condition);
        }
    }

    public Where<T> and(SQLOperator condition) {
        conditions.and(condition);
        return this;
    }

    public Where<T> or(SQLOperator condition) {
        conditions.or(condition);
        return this;
    }

    public List<T> queryList() {
        List<Object> args = new ArrayList<>();
        return query(select(columns, "", args), args);
    }

    /**
     * @return the first row, or null when none matches.
     */
    public T querySingle() {
        List<Object> args = new ArrayList<>();
        List<T> list = query(select(columns, " LIMIT 1", args), args);
        return list.isEmpty() ? null : list.get(0);
    }

    public long count() {
        List<Object> args = new ArrayList<>();
        String sql = select("COUNT(*)", "", args);
        Cursor cursor = database().rawQuery(sql, args);
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * Runs the UPDATE or DELETE; a SELECT is run and its rows dropped.
     */
    public void execute() {
        List<Object> args = new ArrayList<>();
        StringBuilder sql = new StringBuilder();
        String tableName = adapter().getTableName();
        if (assignments != null) {
            sql.append("UPDATE ").append(tableName).append(" SET ");
            for (int i = 0; i < assignments.size(); i++) {
                if (i > 0) {
                    sql.append(',');
                }
                assignments.get(i).appendConditionToQuery(sql, args);
            }
        } else if (delete) {
            sql.append("DELETE FROM ").append(tableName);
        } else {
            database().rawQuery(select(columns, "", args), args).close();
            return;
        }
        appendWhere(sql, args);
        // No table-change notice follows this UPDATE or DELETE, unlike DBFlow, which tells the
        // table's observers after running such a statement.
        database().executeUpdateDelete(sql.toString(), args);
    }

    private String select(String selectColumns, String suffix, List<Object> args) {
        StringBuilder sql = new StringBuilder("SELECT ").append(selectColumns)
                .append(" FROM ").append(adapter().getTableName());
        appendWhere(sql, args);
        return sql.append(suffix).toString();
    }

    private void appendWhere(StringBuilder sql, List<Object> args) {
        if (!conditions.isEmpty()) {
            sql.append(" WHERE ");
            conditions.appendConditions(sql, args);
        }
    }

    private List<T> query(String sql, List<Object> args) {
        ModelAdapter<T> adapter = adapter();
        List<T> list = new ArrayList<>();
        Cursor cursor = database().rawQuery(sql, args);
        try {
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                list.add(model);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private ModelAdapter<T> adapter() {
        return FlowManager.getModelAdapter(table);
    }

    private DatabaseDefinition database() {
        return FlowManager.getDatabaseForTable(table);
    }
}
