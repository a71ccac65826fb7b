package com.brivania.admediation.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * What a container reports to the mediation core: a status code, a message and data values.
 */
public class FYAMResponse {
    private int status;
    private String message = "";
    private final Map<String, String> data = new HashMap<String, String>();

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDataValue(String key) {
        return data.get(key);
    }

    public void setDataValue(String key, String value) {
        data.put(key, value);
    }
}
