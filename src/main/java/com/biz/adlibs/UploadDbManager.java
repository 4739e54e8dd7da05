/*
 * queryItemsForUpload hands out rows without their _id, so deleteItems finds them again by
 * matching type, content and time, and the UNIQUE constraint makes that match at most one row.
 * Each access method is synchronized on the instance. Inserts and deletes each run in one
 * transaction, so a batch is stored or undone as a whole. The constraint together with
 * CONFLICT_IGNORE makes queuing the same row again do nothing.
 */
package com.biz.adlibs;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Queue of stat rows waiting for upload, in upload_stat.db. A row is its type, content and time; the same row
 * is queued once.
 */
public class UploadDbManager extends SQLiteOpenHelper {
    private static UploadDbManager instance;
    private final Context appContext;

    private UploadDbManager(Context appContext) {
        // Version 1 with an empty onUpgrade, so raising the number keeps the existing table as it
        // is.
        super(appContext, "upload_stat.db", null, 1);
        this.appContext = appContext;
    }

    /** One instance per application context. */
    public static synchronized UploadDbManager getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // Compared by identity; the old helper is replaced, not closed.
        if (instance == null || instance.appContext != appContext) {
            instance = new UploadDbManager(appContext);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id AUTOINCREMENT records insertion order, which the query sorts by.
        db.execSQL("CREATE TABLE upload_record (_id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER NOT NULL, "
                + "content TEXT NOT NULL, time TEXT NOT NULL, UNIQUE (type, content, time))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The queued rows of this type, oldest first. */
    public synchronized List<UploadRecord> queryItemsForUpload(int type) {
        List<UploadRecord> records = new ArrayList<UploadRecord>();
        Cursor cursor = getReadableDatabase().query("upload_record", new String[]{"type", "content", "time"},
                "type = ?", new String[]{String.valueOf(type)}, null, null, "_id");
        try {
            while (cursor.moveToNext()) {
                UploadRecord record = new UploadRecord();
                record.type = cursor.getInt(0);
                record.content = cursor.getString(1);
                record.time = cursor.getString(2);
                records.add(record);
            }
        } finally {
            // Closed in finally, so a failed read does not leave the cursor open.
            cursor.close();
        }
        return records;
    }

    /** Queues the rows; a row already queued is left as it is. */
    public synchronized void insertItems(List<UploadRecord> records) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (UploadRecord record : records) {
                ContentValues values = new ContentValues();
                values.put("type", record.type);
                values.put("content", record.content);
                values.put("time", record.time);
                // A duplicate returns -1 and the loop goes on, so one repeated row does not roll
                // back the batch.
                db.insertWithOnConflict("upload_record", null, values, SQLiteDatabase.CONFLICT_IGNORE);
            }
            // Without this call, endTransaction rolls back every row of the batch.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Removes the queued rows equal to these; rows not queued are skipped. */
    public synchronized void deleteItems(List<UploadRecord> records) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (UploadRecord record : records) {
                // All three columns must match, so a record whose time differs by one character
                // removes nothing.
                db.delete("upload_record", "type = ? AND content = ? AND time = ?",
                        new String[]{String.valueOf(record.type), record.content, record.time});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
