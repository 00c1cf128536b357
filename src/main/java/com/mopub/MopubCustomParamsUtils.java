package com.mopub;

import com.my.target.common.CustomParams;

import java.util.Map;

/**
 * Copies targeting values from MoPub's local extras into myTarget's custom params: "age"
 * (a number), "gender" (a number, or "m"/"f") and any other String value as a custom parameter.
 */
public final class MopubCustomParamsUtils {

    private MopubCustomParamsUtils() {
    }

    public static void fillCustomParams(CustomParams customParams, Map<String, Object> localExtras) {
        if (customParams == null || localExtras == null) {
            return;
        }
        for (Map.Entry<String, Object> entry : localExtras.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if ("age".equals(key) && value instanceof Number) {
                customParams.setAge(((Number) value).intValue());
            } else if ("gender".equals(key)) {
                if (value instanceof Number) {
                    customParams.setGender(((Number) value).intValue());
                } else if ("m".equals(value)) {
                    customParams.setGender(CustomParams.GENDER_MALE);
                } else if ("f".equals(value)) {
                    customParams.setGender(CustomParams.GENDER_FEMALE);
                }
            } else if (key != null && value instanceof String) {
                customParams.setCustomParam(key, (String) value);
            }
        }
    }
}
