// Stand-in for ActiveAndroid (not served by any registry): opens the app's SQLite database
// (android.database.sqlite) named by the manifest meta-data AA_DB_NAME / AA_DB_VERSION and makes a
// table for each Model class listed in AA_MODELS (comma-separated class names).
package com.activeandroid;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class ActiveAndroid {
    private static SQLiteOpenHelper helper;
    private static SQLiteDatabase database;

    private ActiveAndroid() {
    }

    public static synchronized void initialize(Context context) {
        Bundle meta;
        try {
            meta = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (meta == null) {
            meta = new Bundle();
        }
        String name = meta.getString("AA_DB_NAME", "Application.db");
        // aapt stores a numeric meta-data value as an int.
        int version = meta.getInt("AA_DB_VERSION", 1);
        List<Class<? extends Model>> models = new ArrayList<>();
        // Only the classes named in AA_MODELS get tables here; without AA_MODELS, ActiveAndroid
        // instead scans the app's classes for Model subclasses.
        if (meta.getString("AA_MODELS") != null) {
            for (String className : meta.getString("AA_MODELS").split(",")) {
                if (!className.trim().isEmpty()) {
                    models.add(loadModel(context, className.trim()));
                }
            }
        }
        if (helper != null) {
            helper.close();
        }
        helper = new SQLiteOpenHelper(context, name, null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                createTables(db, models);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // An upgrade here only adds missing tables; ActiveAndroid also runs the SQL
                // scripts under assets/migrations up to the new version.
                createTables(db, models);
            }
        };
        database = helper.getWritableDatabase();
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (database == null) {
            throw new IllegalStateException("ActiveAndroid.initialize(Context) has not been called");
        }
        return database;
    }

    private static void createTables(SQLiteDatabase db, List<Class<? extends Model>> models) {
        for (Class<? extends Model> model : models) {
            db.execSQL(Model.createTableSql(model));
        }
    }

    private static Class<? extends Model> loadModel(Context context, String className) {
        try {
            return Class.forName(className, true, context.getClassLoader()).asSubclass(Model.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("AA_MODELS names a missing class: " + className, e);
        }
    }
}
