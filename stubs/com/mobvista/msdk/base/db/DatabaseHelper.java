// Stand-in for the Mobvista SDK's internals (an ad service, not rebuilt) that the project's mvnative cache and report classes call.
package com.mobvista.msdk.base.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The SDK's database: one table of queued conversion reports. */
public final class DatabaseHelper extends SQLiteOpenHelper {
    static final String TABLE = "conversion";
    private static DatabaseHelper instance;

    private DatabaseHelper(Context context) {
        super(context, "mobvista_sdk.db", null, 1);
    }

    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null && context != null) {
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, key TEXT, "
                + "status INTEGER, gp_status INTEGER, device_info TEXT, happen_time TEXT, "
                + "start_dl INTEGER, end_dl INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
