/*
 * Fills in a conversion report entity and stores it through ReportDao. The constructor takes the
 * SDK's context, attaches device info, and records a Play services status on the entity. The
 * setters copy timing and status values onto the entity, and save inserts it. A null entity turns
 * every method into a no-op.
 */
package com.mobvista.msdk.mvnative.report;

import android.content.Context;
import android.text.TextUtils;

import com.mobvista.msdk.base.controller.SdkController;
import com.mobvista.msdk.base.db.DatabaseHelper;
import com.mobvista.msdk.base.db.ReportDao;
import com.mobvista.msdk.base.entity.ConversionReport;
import com.mobvista.msdk.base.report.tracker.ConversionTracker;
import com.mobvista.msdk.base.utils.CommonUtils;
import com.mobvista.msdk.base.utils.PlayServiceUtils;

/**
 * 转化率跟踪
 */
public final class ReportTracker implements ConversionTracker {

    private Context context;
    /**
     * The entity is shared and changed in place, so the caller's object sees every setter call.
     */
    private ConversionReport entity;

    private DatabaseHelper dataManager = null;


    /**
     * 初始化
     */
    public ReportTracker(ConversionReport entity) {
        this.entity = entity;
        context = SdkController.getInstance()
                .getContext();
        // The database helper is fetched even when the context is null. The device-info step below
        // is skipped in that case.
        this.dataManager = DatabaseHelper
                .getInstance(context);

        if (this.entity != null && context != null) {
            String deviceInfo = CommonUtils
                    .getDeviceInfo(context);
            entity.setDeviceInfo(deviceInfo);
            boolean isGp = PlayServiceUtils
                    .isAvailable();
            // The Play services status is stored as 1 when it is available and 2 when it is not.
            if (isGp) {
                this.entity.setGpStatus(1);
            } else {
                this.entity.setGpStatus(2);
            }
        }
    }

    /**
     * @param happenTime 用户形成转化的时间.
     */
    @Override
    public void setHappenTime(String happenTime) {
        // An empty time is ignored, so any earlier value is kept.
        if (entity != null && !TextUtils.isEmpty(happenTime)) {
            this.entity
                    .setHappenTime(happenTime);
        }
    }

    @Override
    public void setStartDownloadTime(int startDlTime) {
        if (entity != null) {
            this.entity
                    .setStartDownloadTime(startDlTime);
        }

    }

    /**
     * @param status 最新状态
     */
    public void setStatus(int status) {
        if (entity != null) {
            this.entity
                    .setStatus(status);
        }
    }

    @Override
    public void setEndDownloadTime(int endDlTime) {
        if (entity != null) {
            this.entity
                    .setEndDownloadTime(endDlTime);
        }
    }

    /**
     * 保存上报数据
     */
    @Override
    public void save() {
        // The entity is inserted as it stands at this moment, so any setters meant to be stored
        // must be called before save.
        if (entity != null) {
            ReportDao cm = ReportDao.getInstance(dataManager);
            cm.insert(entity);
        }
    }
}
