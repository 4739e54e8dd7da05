/*
 * Shared base for statement objects bound to one DAO: it keeps the DAO, a query-access helper
 * built from it, the table name, the column names and the thread that constructed it. Subclasses
 * can turn argument arrays into strings and reject calls made from any other thread.
 */
package com.biz.adlibs;

import org.greenrobot.greendao.DaoException;

  abstract class AbstractStatement<T> {

    protected final org.greenrobot.greendao.AbstractDao<T, ?> database;
    protected final org.greenrobot.greendao.InternalQueryDaoAccess<T> statement;
    protected final String tableName;
    protected final String[] columns;
    protected final Thread ownerThread;

    protected AbstractStatement(org.greenrobot.greendao.AbstractDao<T, ?> database, String tableName, String[] columns) {
        this.database = database;
        this.statement = new org.greenrobot.greendao.InternalQueryDaoAccess<T>(database);
        this.tableName = tableName;
        this.columns = columns;
        // Captured once at construction; assertOwnerThread compares the calling thread against
        // this one.
        ownerThread = Thread.currentThread();
    }

    /**
     * Nulls stay null rather than becoming the text "null", and the output has the same length as
     * the input.
     */
    protected static String[] toStrings(Object[] objects) {
        int length = objects.length;
        String[] strings = new String[length];
        for (int i = 0; i < length; i++) {
            Object object = objects[i];
            if (object != null) {
                strings[i] = object.toString();
            } else {
                strings[i] = null;
            }
        }
        return strings;
    }

    protected void assertOwnerThread() {
        if (Thread.currentThread() != ownerThread) {
            throw new DaoException("Method may be called only in owner thread, use forCurrentThread to get an instance for this thread");
        }
    }
}
