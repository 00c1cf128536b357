// Stand-in for the Mobvista SDK's internals (an ad service, not rebuilt) that the project's mvnative cache and report classes call.
package com.mobvista.msdk.base.db;

import android.content.ContentValues;

import com.mobvista.msdk.base.entity.ConversionReport;

/** Queues conversion reports in the SDK database. */
public final class ReportDao {
    private final DatabaseHelper helper;

    private ReportDao(DatabaseHelper helper) {
        this.helper = helper;
    }

    public static ReportDao getInstance(DatabaseHelper helper) {
        return new ReportDao(helper);
    }

    public long insert(ConversionReport report) {
        if (helper == null || report == null) {
            return -1;
        }
        ContentValues values = new ContentValues();
        values.put("key", report.getKey());
        values.put("status", report.getStatus());
        values.put("gp_status", report.getGpStatus());
        values.put("device_info", report.getDeviceInfo());
        values.put("happen_time", report.getHappenTime());
        values.put("start_dl", report.getStartDownloadTime());
        values.put("end_dl", report.getEndDownloadTime());
        return helper.getWritableDatabase().insert(DatabaseHelper.TABLE, null, values);
    }
}
