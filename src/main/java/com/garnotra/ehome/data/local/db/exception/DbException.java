/*
 * Checked exception for local database failures, built either from a message or by wrapping the
 * cause that was thrown.
 */
package com.garnotra.ehome.data.local.db.exception;

/**
 * 本地数据库操作失败
 */
public class DbException extends Exception {

    public DbException(String detailMessage) {
        super(detailMessage);
    }

    public DbException(Throwable throwable) {
        super(throwable);
    }
}
