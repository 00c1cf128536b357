// Stand-in for the Mobvista SDK's internals (an ad service, not rebuilt) that the project's mvnative cache and report classes call.
package com.mobvista.msdk.base.report.request.http;

import android.content.Context;

import com.mobvista.msdk.base.report.params.ReportParams;
import com.mobvista.msdk.base.report.request.ReportResponseHandler;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts a report form on the calling thread. The system property {@value #PROPERTY}, when set,
 * is the address used instead of the one given (the report server of this machine).
 */
public class ReportRequest {
    public static final String PROPERTY = "mobvista.report.url";

    private int timeout;

    public ReportRequest(Context context) {
    }

    public void prepare() {
        timeout = 15000;
    }

    public void post(String url, ReportParams params, ReportResponseHandler handler) {
        String target = System.getProperty(PROPERTY, url);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(target).openConnection();
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(params.encode().getBytes("UTF-8"));
            }
            int code = connection.getResponseCode();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                byte[] buf = new byte[4096];
                int n;
                while (in != null && (n = in.read(buf)) != -1) {
                    body.write(buf, 0, n);
                }
            }
            if (handler != null) {
                if (code == HttpURLConnection.HTTP_OK) {
                    handler.onSuccess(body.toString("UTF-8"));
                } else {
                    handler.onFailed("HTTP " + code);
                }
            }
        } catch (Exception e) {
            if (handler != null) {
                handler.onFailed(String.valueOf(e.getMessage()));
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
