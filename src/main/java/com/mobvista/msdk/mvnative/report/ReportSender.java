/*
 * Collects stored conversion records from the local database and posts them to the report URL as
 * one status string, but only once more than 30 records exist. Records from two fixed query codes
 * are turned into text by two different builders and joined. The post's response is ignored, and
 * every exception is printed and swallowed, so a caller never learns whether reporting worked.
 */
package com.mobvista.msdk.mvnative.report;

import android.content.Context;
import android.text.TextUtils;

import com.mobvista.msdk.base.db.ConversionRecordDao;
import com.mobvista.msdk.base.db.DatabaseHelper;
import com.mobvista.msdk.base.entity.ConversionRecord;
import com.mobvista.msdk.base.report.ReportConfig;
import com.mobvista.msdk.base.report.params.ReportParams;
import com.mobvista.msdk.base.report.request.ReportParamsFactory;
import com.mobvista.msdk.base.report.request.ReportResponseHandler;
import com.mobvista.msdk.base.report.request.http.ReportRequest;
import com.mobvista.msdk.base.utils.LogUtils;

import java.util.List;

public class ReportSender {

    final static String TAG = ReportSender.class.getName();
    /**
     * 汇总转化记录并上报
     */
    public static void report(Context context, String unit_id) {
        try {

            if (context == null) {
                return;
            }

            DatabaseHelper dataManager = DatabaseHelper
                    .getInstance(context);
            ConversionRecordDao cfg = ConversionRecordDao.getInstance(dataManager);
            // With 30 or fewer stored records nothing is sent; for example, a count of 30 returns
            // and 31 goes on.
            if (TextUtils.isEmpty(unit_id)
                    || cfg == null
                    || cfg
                    .getCount() <= 30) {
                return;
            }

            // The records from this query go to buildExtraStatus, while the other query's records
            // go to buildStatus.
            List<ConversionRecord> listExc5Idfa = cfg
                    .query("2000022");
            String statusExc5Idfa = ConversionRecord
                    .buildStatus(cfg
                            .query("2000021"));
            String statusLower5Idfa = ConversionRecord
                    .buildExtraStatus(listExc5Idfa);
            // The buildStatus text comes first and the extra text is appended after it. An empty
            // part is skipped.
            StringBuilder status = new StringBuilder();
            if (!TextUtils.isEmpty(statusExc5Idfa)) {
                status.append(statusExc5Idfa);
            }
            if (!TextUtils.isEmpty(statusLower5Idfa)) {
                status.append(statusLower5Idfa);
            }
            // If both parts are empty, no request is made.
            if (!TextUtils.isEmpty(status.toString())) {
                String statusText = status.toString();
                // 数据上报
                if (context != null && !TextUtils.isEmpty(statusText)
                        && !TextUtils.isEmpty(unit_id)) {
                    try {
                        ReportRequest request = new ReportRequest(context);
                        // The request is prepared before the parameters are built and posted.
                        request.prepare();
                        ReportParams httpEntity = ReportParamsFactory.create(statusText, context, unit_id);
                        // Both callbacks are empty, so neither success nor failure changes any
                        // state or causes a retry.
                        request.post(ReportConfig.REPORT_URL,
                                httpEntity, new ReportResponseHandler() {

                                    @Override
                                    public void onSuccess(String response) {
                                    }

                                    @Override
                                    public void onFailed(String errorMsg) {
                                    }
                                });
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.d(TAG, e.getMessage());
                    }
                }
            }
        }catch(Exception e) {
            e.printStackTrace();
        }

    }
}
