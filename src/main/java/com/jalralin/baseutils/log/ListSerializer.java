/*
 * Converts a list of strings to JSON array text and back, turning JSON errors into IOException.
 */
package com.jalralin.baseutils.log;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stores a list of strings as a JSON array text and reads it back.
 */
public final class ListSerializer {
    private ListSerializer() {
    }

    public static String serialize(List<String> list) throws IOException {
        // A null list is an error here, while deserialize treats null or empty text as an empty
        // list.
        if (list == null) {
            throw new IOException("no list");
        }
        return new JSONArray(list).toString();
    }

    public static ArrayList<String> deserialize(String json) throws IOException {
        ArrayList<String> list = new ArrayList<>();
        if (json == null || json.isEmpty()) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                // Non-string elements such as numbers are coerced to their text form.
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        return list;
    }
}
