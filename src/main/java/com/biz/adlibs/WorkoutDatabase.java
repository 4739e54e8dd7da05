/*
 * SQLite helper for "workout_db" at version 3. The constructor opens a writable database, which
 * runs onCreate or onUpgrade. Both collect this class's methods annotated with DbStep, order them
 * by version in a TreeMap and invoke each with the database; onCreate first creates weight_record.
 * A step that throws is printed and the following steps still run.
 */
package com.biz.adlibs;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class WorkoutDatabase extends SQLiteOpenHelper {
    public static final String TAG = WorkoutDatabase.class.getSimpleName();

    private TreeMap<Integer, Method> createSteps = new TreeMap<>();

    private TreeMap<Integer, Method> upgradeSteps = new TreeMap<>();

    public WorkoutDatabase(Context context) {
        // Raising this version makes existing databases run onUpgrade with every step above their
        // stored version.
        super(context, "workout_db", null, 3);
        // Opening here forces the create or upgrade steps to run during construction, which open
        // relies on.
        getWritableDatabase();
    }

    public static void open(Context context) {
        // Uses the application context so no shorter-lived context is held. The schema steps run in
        // the constructor, so the helper is closed at once.
        new WorkoutDatabase(context.getApplicationContext()).close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.e(TAG, "db onCreate");

        String sqlCreateWeightTable = "CREATE TABLE "+ "weight_record" +" (" +
                "id INTEGER PRIMARY KEY," +
                "weight FLOAT," +
                "date INTEGER)";
        db.execSQL(sqlCreateWeightTable);

        // The maps are fields, so they are cleared first to drop steps collected by an earlier
        // call.
        createSteps.clear();
        Method[] methods = WorkoutDatabase.class.getDeclaredMethods();

        // runs every annotated step, ordered by version
        for (Method method : methods) {
            DbStep step = method.getAnnotation(DbStep.class);
            if (null == step) {
                continue;
            }
            int version = step.version();
            // A TreeMap keeps one method per version, so two steps sharing a version leave only
            // the one found last, and getDeclaredMethods has no fixed order; every step runs here,
            // even one above version 3.
            createSteps.put(version, method);
        }

        Set<Map.Entry<Integer, Method>> entrySet = createSteps.entrySet();
        for (Map.Entry<Integer, Method> entry : entrySet) {
            Method method = entry.getValue();
            try {
                // Each step is called with the database as its only argument; an
                // IllegalArgumentException from a mismatched signature is not caught.
                method.invoke(this, db);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        upgradeSteps.clear();
        Method[] methods = WorkoutDatabase.class.getDeclaredMethods();

        // runs the annotated steps in (oldVersion, newVersion], ordered by version
        for (Method method : methods) {
            DbStep step = method.getAnnotation(DbStep.class);
            if (null == step) {
                continue;
            }
            int version = step.version();
            // Example: upgrading from 1 to 3 runs steps 2 then 3, skipping step 1 and any step
            // above 3.
            if (version <= oldVersion || version > newVersion) {
                continue;
            }
            upgradeSteps.put(version, method);
        }

        Set<Map.Entry<Integer, Method>> entrySet = upgradeSteps.entrySet();
        for (Map.Entry<Integer, Method> entry : entrySet) {
            Method method = entry.getValue();
            try {
                method.invoke(this, db);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }
}
