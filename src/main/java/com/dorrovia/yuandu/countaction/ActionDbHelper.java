/*
 * Stores counted actions in a local SQLite database through one shared helper instance, in two
 * tables: action_db, matched on function id, date type, operation and operation code and carrying
 * an upload flag, and action_ad_db, matched on date type, operation and code only. Each insert,
 * upsert and query method gets the cached connection through getDatabase, runs its work, and
 * closes the connection again in its finally block, so no connection stays open between calls. The
 * public methods are synchronized on the single instance, which serialises access to the shared
 * mDb field. These data methods catch every Throwable, so a failure reaches the caller only as a
 * missing write or a shorter list.
 */
package com.dorrovia.yuandu.countaction;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import java.util.ArrayList;

public class ActionDbHelper extends SQLiteOpenHelper {

    /**
     * Cached connection reused by the data methods; each of them closes it but none clears it, so
     * getDatabase checks isOpen as well as null.
     */
    private SQLiteDatabase mDb;
    private static ActionDbHelper sInstance;

    /**
     * private constructor
     *
     * @param context
     */
    private ActionDbHelper(Context context) {
        // Schema version is 1 and onUpgrade is empty, so table changes made in onCreate reach only
        // installs that create the file fresh.
        super(context,"action_data_1.db",null,1);
    }

    /**
     * 得到单例
     * @param context
     * @return
     */
    public static synchronized ActionDbHelper getInstance(Context context) {
        // Only the context passed on the first call is kept; later calls return the existing
        // instance and ignore their argument.
        if (sInstance == null){
            sInstance = new ActionDbHelper(context);
        }
        return sInstance;
    }


    public synchronized SQLiteDatabase getDatabase() {
        // Reopens after a data method has closed the connection; getWritableDatabase also runs
        // onCreate the first time the file is made.
        if(mDb == null || !mDb.isOpen()) {
            mDb = this.getWritableDatabase();
        }

        return mDb;
    }

    public synchronized void closeDatabase() {
        // mDb is not set to null here, so the next getDatabase sees a closed handle and reopens
        // it.
        if (mDb != null && mDb.isOpen()) {
            mDb.close();
        }
    }

    /**
     * 创建表的sql语句
     */
    @Override
    public void onCreate(SQLiteDatabase database) {
        // Both tables are created in one transaction: if either statement fails, the exception is
        // printed and the transaction ends without being marked successful, so the creations are
        // not committed.
        database.beginTransaction();
        try {
            // mis_upload 0 marks a row as not yet uploaded; queryPendingActions and
            // queryUploadableActions select on that value.
            database.execSQL("create table if not exists action_db"
                    + "(_id Integer primary key autoincrement, "
                    + "mfunction_id Integer, "
                    + "mdate_type VARCHAR(5), "
                    + "moperation VARCHAR(50), "
                    + "moperation_code VARCHAR(50), "
                    + "moperation_result VARCHAR(50), "
                    + "mis_upload Integer "
                    + ")  ");
            // This table has no function id or upload flag, which is why queryAdActions fills the
            // function id with 0.
            database.execSQL("create table if not exists action_ad_db"
                    + "(_id Integer primary key autoincrement, "
                    + "mdate_type VARCHAR(5), "
                    + "moperation VARCHAR(50), "
                    + "moperation_code VARCHAR(50), "
                    + "moperation_result VARCHAR(50)) ");
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }


    /**
     * Adds an ad action only when no row with the same date type, operation and code exists; an
     * existing row is left unchanged, so repeating the call does not count up. The date type is
     * turned into a string for the selection argument.
     */
    public synchronized void insertAdActionIfAbsent(CountActionBean ladBean){
        Cursor cursor = null ;
        try {
            SQLiteDatabase database = getDatabase();
            cursor = database.query("action_ad_db",
                    new String[] {BaseColumns._ID}
                    ,"mdate_type = ? and moperation = ? and moperation_code = ? ",
                    new String[] { "" + ladBean.getDateType() ,ladBean.getOperation(), ladBean.getOperationCode()},
                    null, null, null);
            if (!cursor.moveToNext()) {

                ContentValues cv = new ContentValues();
                cv.put("mdate_type", ladBean.getDateType());
                cv.put("moperation", ladBean.getOperation());
                cv.put("moperation_code", ladBean.getOperationCode());
                // The first record stores 1, whatever result the bean carries.
                cv.put("moperation_result", 1);
                getDatabase().insert("action_ad_db", BaseColumns._ID, cv);
            }

        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
            if (cursor != null) {
                cursor.close();
            }
        }

    }

    /**
     * Inserts a not-yet-uploaded row with function id and result from the bean, unless a row with
     * the same date type, operation and code exists. The check leaves out mfunction_id, so a row
     * under another function id with those three values also blocks the insert, whereas
     * upsertAction matches on all four.
     */
    public synchronized void insertActionIfAbsent(CountActionBean triggerActionBean){
        Cursor cursor = null ;
        try {
            SQLiteDatabase database = getDatabase();
            cursor = database.query("action_db",
                    new String[] {BaseColumns._ID}
                    ,"mdate_type = ? and moperation = ? and moperation_code = ? ",
                    new String[] { "" + triggerActionBean.getDateType() ,triggerActionBean.getOperation(), triggerActionBean.getOperationCode()},
                    null, null, null);
            if (!cursor.moveToNext()) {

                ContentValues cv = new ContentValues();
                cv.put("mfunction_id", triggerActionBean.getFunctionId());
                cv.put("mdate_type", triggerActionBean.getDateType());
                cv.put("moperation", triggerActionBean.getOperation());
                cv.put("moperation_code", triggerActionBean.getOperationCode());
                cv.put("moperation_result", triggerActionBean.getOperationResult());
                cv.put("mis_upload", 0);
                getDatabase().insert("action_db", BaseColumns._ID, cv);
            }

        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
            if (cursor != null) {
                cursor.close();
            }
        }

    }

    /**
     * Matches a row on function id, date type, operation and code. When found, isAdd replaces the
     * bean's result with the stored result plus one, and the row takes that value and
     * isUploadSuccess as its upload flag; without isAdd the bean's own result is written. When
     * absent, a new row starts at 1 with isAdd or at the bean's result otherwise.
     */
    public synchronized void upsertAction(CountActionBean triggerActionBean, boolean isAdd, boolean isUploadSuccess) {
        Cursor cursor = null ;
        try {
            SQLiteDatabase database = getDatabase();
            cursor = database.query("action_db",
                    new String[] {BaseColumns._ID,"moperation_result"}
                    ,"mfunction_id = ? and mdate_type = ? and moperation = ? and moperation_code = ? ",
                    new String[] { String.valueOf(triggerActionBean.getFunctionId()),""+triggerActionBean.getDateType() ,triggerActionBean.getOperation(),triggerActionBean.getOperationCode()},
                    null, null, null);
            if (cursor.moveToNext()) {

                ContentValues cv = new ContentValues();
                cv.put("mfunction_id", triggerActionBean.getFunctionId());
                cv.put("mdate_type", triggerActionBean.getDateType());
                cv.put("moperation", triggerActionBean.getOperation());
                cv.put("moperation_code", triggerActionBean.getOperationCode());
                int cursorColumn = cursor.getColumnIndex("moperation_result");
                String string = cursor.getString(cursorColumn);

                if (isAdd) {
                    // Changes the caller's bean: a stored "3" becomes "4" in both the bean and the
                    // row. A stored value that is not an integer makes parseInt throw, the catch
                    // absorbs it, and nothing is updated.
                    triggerActionBean.setOperationResult(Integer.toString(Integer.parseInt(string) + 1));
                }
                cv.put("moperation_result", triggerActionBean.getOperationResult());
                // A boolean in ContentValues is bound as 1 or 0, so true keeps the row out of the
                // queries that select mis_upload = 0.
                cv.put("mis_upload", isUploadSuccess);

                String whereStr = "mfunction_id = ? and mdate_type = ? and moperation = ? and moperation_code = ? ";
                // The update uses the same four keys as the query, so every row sharing them is
                // rewritten, not only the one read.
                getDatabase().update("action_db", cv, whereStr,
                        new String[] { String.valueOf(triggerActionBean.getFunctionId()),""+triggerActionBean.getDateType() , triggerActionBean.getOperation(),triggerActionBean.getOperationCode() });

            } else {
                ContentValues cv = new ContentValues();
                cv.put("mfunction_id", triggerActionBean.getFunctionId());
                cv.put("mdate_type", triggerActionBean.getDateType());
                cv.put("moperation", triggerActionBean.getOperation());
                cv.put("moperation_code", triggerActionBean.getOperationCode());
                if (isAdd) {
                    cv.put("moperation_result", 1);
                } else {
                    cv.put("moperation_result", triggerActionBean.getOperationResult());
                }
                // A new row is marked not uploaded; isUploadSuccess is not used on this branch.
                cv.put("mis_upload", 0);

                getDatabase().insert("action_db", BaseColumns._ID, cv);
            }

        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns every action_db row of the given date type whose upload flag is 0, across all
     * function ids, each rebuilt into a bean through CountActionBean.create.
     */
    public synchronized ArrayList<CountActionBean> queryPendingActions(int date_type) {
        ArrayList<CountActionBean> detailinfos = new ArrayList<CountActionBean>();
        Cursor cursor = null;
        try {
            SQLiteDatabase database = getDatabase();
            cursor = database.query("action_db",
                    new String[] {"mfunction_id"
                            ,"mdate_type"
                            ,"moperation"
                            ,"moperation_code"
                            ,"moperation_result"
                    }
                    ,"mdate_type = ? and mis_upload = 0 ",
                    new String[] { ""+date_type},
                    null, null, null);
            CountActionBean triggerActionBean ;
            // Column indexes are looked up once on the first row and reused for the rest; an empty
            // cursor skips the loop and the empty list is returned.
            if (cursor.moveToNext()) {
                int functionid = cursor.getColumnIndex("mfunction_id");
                int date_type1 = cursor.getColumnIndex("mdate_type");
                int operation = cursor.getColumnIndex("moperation");
                int operation_code = cursor.getColumnIndex("moperation_code");
                int operation_result = cursor.getColumnIndex("moperation_result");

                do {
                    triggerActionBean = CountActionBean
                            .create(cursor.getInt(functionid)
                                    ,cursor.getInt(date_type1)
                                    , cursor.getString(operation)
                                    , cursor.getString(operation_code)
                                    , cursor.getString(operation_result));
                    detailinfos.add(triggerActionBean);

                } while (cursor.moveToNext());
            }

        } catch (Throwable e) {
            // on failure the rows read so far are returned
        } finally {
            closeDatabase();
            if (cursor != null) {
                cursor.close();
            }
        }

        return detailinfos;
    }

    /**
     * Same selection as queryPendingActions, further limited to rows whose mfunction_id is 4.
     */
    public synchronized ArrayList<CountActionBean> queryUploadableActions(int date_type) {
        ArrayList<CountActionBean> detailinfos = new ArrayList<CountActionBean>();
        Cursor cursor = null;
        try {
            SQLiteDatabase database = getDatabase();
            cursor = database.query("action_db",
                    new String[] {"mfunction_id"
                            ,"mdate_type"
                            ,"moperation"
                            ,"moperation_code"
                            ,"moperation_result"
                    }
                    ,"mdate_type = ? and mis_upload = 0 and mfunction_id = 4 "
                    ,new String[] { ""+date_type},
                    null, null, null);
            CountActionBean detailInfo;
            if (cursor.moveToNext()) {
                int functionid = cursor.getColumnIndex("mfunction_id");
                int date_type1 = cursor.getColumnIndex("mdate_type");
                int operation = cursor.getColumnIndex("moperation");
                int operation_code = cursor.getColumnIndex("moperation_code");
                int operation_result = cursor.getColumnIndex("moperation_result");
                do {
                    detailInfo = CountActionBean.create(cursor.getInt(functionid)
                            ,cursor.getInt(date_type1)
                            , cursor.getString(operation)
                            , cursor.getString(operation_code)
                            , cursor.getString(operation_result));
                    detailinfos.add(detailInfo);
                } while (cursor.moveToNext());
            }

        } catch (Throwable e) {
            // on failure the rows read so far are returned
        } finally {
            closeDatabase();
            if (cursor != null) {
                cursor.close();
            }
        }

        return detailinfos;
    }

    /**
     * Returns every action_ad_db row for the date type; there is no upload flag to filter on in
     * that table.
     */
    public synchronized ArrayList<CountActionBean> queryAdActions(int date_type) {
        ArrayList<CountActionBean> detailinfos = new ArrayList<CountActionBean>();
        Cursor cursor = null;
        try {
            SQLiteDatabase database = getDatabase();
            cursor = database.query("action_ad_db",
                    new String[] {"mdate_type"
                            ,"moperation"
                            ,"moperation_code"
                            ,"moperation_result"
                    }
                    ,"mdate_type = ? "
                    ,new String[] { ""+date_type},
                    null, null, null);
            CountActionBean detailInfo;
            if (cursor.moveToNext()) {
                int date_type1 = cursor.getColumnIndex("mdate_type");
                int operation = cursor.getColumnIndex("moperation");
                int operation_code = cursor.getColumnIndex("moperation_code");
                int operation_result = cursor.getColumnIndex("moperation_result");

                do {
                    // That table has no function id column, so each bean gets 0.
                    detailInfo = CountActionBean.create(0
                            ,cursor.getInt(date_type1)
                            , cursor.getString(operation)
                            , cursor.getString(operation_code)
                            , cursor.getString(operation_result));
                    detailinfos.add(detailInfo);
                } while (cursor.moveToNext());
            }

        } catch (Throwable e) {
            // on failure the rows read so far are returned
        } finally {
            closeDatabase();
            if (cursor != null) {
                cursor.close();
            }
        }

        return detailinfos;
    }
}
