// Stand-in for the Mobvista SDK's internals (an ad service, not rebuilt) that the project's mvnative cache and report classes call.
package com.mobvista.msdk.base.report;

public final class ReportConfig {
    /** The report address; ReportRequest sends to the address the setting names instead. */
    public static final String REPORT_URL = "https://report.mobvista.invalid/";

    private ReportConfig() {
    }
}
