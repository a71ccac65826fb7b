package com.brivania.core.utils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class FYJSONUtils {
    public static String jsonObjectToJSON(JSONObject o) {
        return o == null ? "" : o.toString();
    }

    /** The object the text holds, or null when it is empty or not a JSON object. */
    public static JSONObject jsonToJSONObject(String s) {
        if (FYStringUtils.isEmpty(s)) {
            return null;
        }
        try {
            return new JSONObject(s);
        } catch (Exception e) {
            return null;
        }
    }

    /** The object's members as text values; an empty map when the text is no JSON object. */
    public static Map<String, String> jsonToMap(String s) {
        Map<String, String> map = new HashMap<>();
        JSONObject o = jsonToJSONObject(s);
        if (o != null) {
            for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                String k = it.next();
                map.put(k, o.isNull(k) ? null : String.valueOf(o.opt(k)));
            }
        }
        return map;
    }
}
