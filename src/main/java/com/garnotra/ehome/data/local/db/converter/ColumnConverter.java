package com.garnotra.ehome.data.local.db.converter;

import android.database.Cursor;

import com.garnotra.ehome.data.local.db.sqlite.ColumnDbType;

/**
 * 字段值自定义转换
 */
public interface ColumnConverter<T> {
    /**
     * 转换成字段值
     */
    T getFieldValue(Cursor cursor, int index);

    /**
     * 转换成字段值
     */
    T getFieldValue(String fieldStringValue);

    /**
     * 转换成列值
     */
    Object fieldValue2ColumnValue(T fieldValue);

    /**
     * 获取列的数据类型
     */
    ColumnDbType getColumnDbType();
}
