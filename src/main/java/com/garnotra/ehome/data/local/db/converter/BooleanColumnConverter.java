/*
 * Maps a nullable Boolean field to an INTEGER column of 1 or 0 and parses one from text; SQL NULL
 * and empty text both yield null.
 */
package com.garnotra.ehome.data.local.db.converter;

import android.database.Cursor;
import android.text.TextUtils;

import com.garnotra.ehome.data.local.db.sqlite.ColumnDbType;

/**
 * 布尔值转换
 */
public class BooleanColumnConverter implements ColumnConverter<Boolean> {

    @Override
    public Boolean getFieldValue(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getInt(index) == 1;
    }

    @Override
    public Boolean getFieldValue(String fieldStringValue) {
        if(TextUtils.isEmpty(fieldStringValue)){
            return  null;
        }
        // A single character is read as a digit flag, so "1" gives true and "0" or "y" give false;
        // longer text goes to Boolean.valueOf, so "TRUE" gives true and "yes" gives false.
        return (fieldStringValue.length() == 1) ? "1".equals(fieldStringValue) : Boolean.valueOf(fieldStringValue);
    }

    @Override
    public Object fieldValue2ColumnValue(Boolean fieldValue) {
        return fieldValue == null ? null : fieldValue ? 1 : 0;
    }

    @Override
    public ColumnDbType getColumnDbType() {
        return ColumnDbType.INTEGER;
    }
}
