/*
 * Holds the database name and schema version as shared constants.
 */
package com.garnotra.ehome.model.db;

public class AppDataBase {
    //数据库命名
    public static final String NAME="EhomeF";
    //数据库版本号
    public static final int VERSION = 5;
}
