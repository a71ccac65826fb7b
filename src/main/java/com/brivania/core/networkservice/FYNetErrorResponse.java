package com.brivania.core.networkservice;

import java.util.Map;

/** Turns the map of a failed FYVolley request into the text shown to the user. */
public class FYNetErrorResponse {
    private final Map map;
    private final boolean showCode;

    public FYNetErrorResponse(Map map, boolean showCode) {
        this.map = map;
        this.showCode = showCode;
    }

    public String getDataValue() {
        Object code = map == null ? null : map.get("statusCode");
        String text = "网络异常，请稍后重试";
        if (showCode && code != null) {
            text += " (" + code + ")";
        }
        return text;
    }
}
