// Stand-in for the Mobvista SDK's internals (an ad service, not rebuilt) that the project's mvnative cache and report classes call.
package com.mobvista.msdk.base.db;

import android.database.Cursor;
import android.database.DatabaseUtils;

import com.mobvista.msdk.base.entity.ConversionRecord;

import java.util.ArrayList;
import java.util.List;

/** Reads the queued conversion reports back as records. */
public final class ConversionRecordDao {
    private final DatabaseHelper helper;

    private ConversionRecordDao(DatabaseHelper helper) {
        this.helper = helper;
    }

    public static ConversionRecordDao getInstance(DatabaseHelper helper) {
        return helper == null ? null : new ConversionRecordDao(helper);
    }

    public long getCount() {
        return DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), DatabaseHelper.TABLE);
    }

    public List<ConversionRecord> query(String key) {
        List<ConversionRecord> records = new ArrayList<>();
        Cursor cursor = helper.getReadableDatabase().query(DatabaseHelper.TABLE,
                new String[]{"key", "status", "happen_time"}, "key = ?", new String[]{key},
                null, null, "_id");
        try {
            while (cursor.moveToNext()) {
                records.add(new ConversionRecord(cursor.getString(0), cursor.getInt(1), cursor.getString(2)));
            }
        } finally {
            cursor.close();
        }
        return records;
    }
}
