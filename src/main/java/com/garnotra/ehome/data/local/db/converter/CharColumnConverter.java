/*
 * Stores a nullable Character as its integer code in an INTEGER column and reads it back by
 * casting, so 'A' is written as 65 and 65 reads back as 'A'.
 */
package com.garnotra.ehome.data.local.db.converter;

import android.database.Cursor;
import android.text.TextUtils;

import com.garnotra.ehome.data.local.db.sqlite.ColumnDbType;

/**
 * 字符型转整型转换
 */
public class CharColumnConverter implements ColumnConverter<Character> {
    @Override
    public Character getFieldValue(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : (char)cursor.getInt(index);
    }

    @Override
    public Character getFieldValue(String fieldStringValue) {
        // Only the first character of the text is kept, so "abc" gives 'a'; null or empty text
        // gives null.
        return TextUtils.isEmpty(fieldStringValue) ? null : fieldStringValue.charAt(0);
    }

    @Override
    public Object fieldValue2ColumnValue(Character fieldValue) {
        return fieldValue == null ? null : Integer.valueOf(fieldValue.charValue());
    }

    @Override
    public ColumnDbType getColumnDbType() {
        return ColumnDbType.INTEGER;
    }
}
