/*
 * Builds a request signature by sorting the parameters into a query-like string, appending the key
 * and hashing it with FYMD5Utils.
 */
package com.brivania.core.utils;

import java.util.Map;
import java.util.TreeMap;

public final class FYSignUtils {
    /** md5 of k1=v1&k2=v2... (sorted by key, without "sign" and null values) + "&key=" + key. */
    public static String sign(Map params, String key) {
        // A TreeMap orders keys by string comparison, so the order of the caller's map never
        // changes the result.
        TreeMap<String, String> sorted = new TreeMap<>();
        if (params != null) {
            for (Object o : params.entrySet()) {
                Map.Entry e = (Map.Entry) o;
                // Given {b=2, a=1, sign=x, c=null} and key k, the hashed text is "a=1&b=2&key=k".
                if (e.getKey() != null && e.getValue() != null && !"sign".equals(e.getKey())) {
                    sorted.put(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
                }
            }
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        // With no usable parameters the text is just "&key=k".
        sb.append("&key=").append(key);
        return FYMD5Utils.md5(sb.toString());
    }
}
