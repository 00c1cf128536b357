// Stand-in for the Mobvista SDK's internals (an ad service, not rebuilt) that the project's mvnative cache and report classes call.
package com.mobvista.msdk.base.report.tracker;

public interface ConversionTracker {
    void setHappenTime(String happenTime);

    void setStartDownloadTime(int startDownloadTime);

    void setEndDownloadTime(int endDownloadTime);

    void save();
}
