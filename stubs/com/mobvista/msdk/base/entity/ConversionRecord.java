// Stand-in for the Mobvista SDK's internals (an ad service, not rebuilt) that the project's mvnative cache and report classes call.
package com.mobvista.msdk.base.entity;

import java.util.List;

/** One stored conversion: its report key, status and time. */
public class ConversionRecord {
    private final String key;
    private final int status;
    private final String happenTime;

    public ConversionRecord(String key, int status, String happenTime) {
        this.key = key;
        this.status = status;
        this.happenTime = happenTime;
    }

    public String getKey() {
        return key;
    }

    /** "key=status|time" lines, one per record, each ending with a newline. */
    public static String buildStatus(List<ConversionRecord> records) {
        StringBuilder builder = new StringBuilder();
        if (records != null) {
            for (ConversionRecord record : records) {
                builder.append(record.key).append('=').append(record.status).append('|')
                        .append(record.happenTime == null ? "" : record.happenTime).append('\n');
            }
        }
        return builder.toString();
    }

    /** The same lines for the extra (second) status kind. */
    public static String buildExtraStatus(List<ConversionRecord> records) {
        return buildStatus(records);
    }
}
