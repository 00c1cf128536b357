// Stand-in for the Mobvista SDK's internals (an ad service, not rebuilt) that the project's mvnative cache and report classes call.
package com.mobvista.msdk.base.report.request;

public interface ReportResponseHandler {
    void onSuccess(String response);

    void onFailed(String errorMsg);
}
