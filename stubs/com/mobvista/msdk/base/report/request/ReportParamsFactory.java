// Stand-in for the Mobvista SDK's internals (an ad service, not rebuilt) that the project's mvnative cache and report classes call.
package com.mobvista.msdk.base.report.request;

import android.content.Context;

import com.mobvista.msdk.base.controller.SdkController;
import com.mobvista.msdk.base.report.params.ReportParams;
import com.mobvista.msdk.base.utils.CommonUtils;

public final class ReportParamsFactory {
    private ReportParamsFactory() {
    }

    public static ReportParams create(String status, Context context, String unitId) {
        ReportParams params = new ReportParams();
        params.add("app_id", SdkController.getInstance().getAppId());
        params.add("unit_id", unitId);
        params.add("device", CommonUtils.getDeviceInfo(context));
        params.add("data", status);
        return params;
    }
}
