// Stand-in for the myTarget SDK (an ad service, not rebuilt): every load is answered through the listener with no ad.
package com.my.target.common;

import java.util.HashMap;
import java.util.Map;

/** Targeting values sent with a request. */
public final class CustomParams {
    public static final int GENDER_UNKNOWN = 0;
    public static final int GENDER_MALE = 1;
    public static final int GENDER_FEMALE = 2;

    private int age;
    private int gender = GENDER_UNKNOWN;
    private final Map<String, String> custom = new HashMap<>();

    public void setAge(int age) {
        this.age = age;
    }

    public int getAge() {
        return age;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getGender() {
        return gender;
    }

    public void setCustomParam(String key, String value) {
        if (value == null) {
            custom.remove(key);
        } else {
            custom.put(key, value);
        }
    }

    public String getCustomParam(String key) {
        return custom.get(key);
    }
}
