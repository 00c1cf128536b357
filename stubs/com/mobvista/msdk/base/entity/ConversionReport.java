// Stand-in for the Mobvista SDK's internals (an ad service, not rebuilt) that the project's mvnative cache and report classes call.
package com.mobvista.msdk.base.entity;

/** A conversion report waiting to be sent. */
public class ConversionReport {
    public static final String KEY_STATUS = "2000021";

    private String key = KEY_STATUS;
    private String deviceInfo;
    private int gpStatus;
    private String happenTime;
    private int startDownloadTime;
    private int endDownloadTime;
    private int status;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public int getGpStatus() {
        return gpStatus;
    }

    public void setGpStatus(int gpStatus) {
        this.gpStatus = gpStatus;
    }

    public String getHappenTime() {
        return happenTime;
    }

    public void setHappenTime(String happenTime) {
        this.happenTime = happenTime;
    }

    public int getStartDownloadTime() {
        return startDownloadTime;
    }

    public void setStartDownloadTime(int startDownloadTime) {
        this.startDownloadTime = startDownloadTime;
    }

    public int getEndDownloadTime() {
        return endDownloadTime;
    }

    public void setEndDownloadTime(int endDownloadTime) {
        this.endDownloadTime = endDownloadTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
