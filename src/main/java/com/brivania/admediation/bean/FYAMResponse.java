package com.brivania.admediation.bean;

import com.brivania.core.model.FYResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * What a container reports to the mediation core: a status code, a message and data values.
 */
public class FYAMResponse extends FYResponse {
    private final Map<String, String> data = new HashMap<String, String>();

    public String getDataValue(String key) {
        return data.get(key);
    }

    public void setDataValue(String key, String value) {
        data.put(key, value);
    }
}
