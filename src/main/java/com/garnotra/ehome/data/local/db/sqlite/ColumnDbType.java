/*
 * The four SQLite storage types; toString returns the SQL keyword, so a constant can be appended
 * directly into a CREATE TABLE statement.
 */
package com.garnotra.ehome.data.local.db.sqlite;

/**
 * 列在 SQLite 中的数据类型
 */
public enum ColumnDbType {
    INTEGER("INTEGER"), REAL("REAL"), TEXT("TEXT"), BLOB("BLOB");

    private final String value;

    ColumnDbType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
