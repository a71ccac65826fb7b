/*
 * Stores strings, booleans, string lists and string maps in one private preferences file. Lists
 * and maps are kept as JSON text under a single key, and the item methods read, change and write
 * back that whole value.
 */
package com.brivania.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.brivania.core.base.FYAPP;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Values in the app's SharedPreferences; lists as JSON arrays, maps as JSON objects (optionally AES-encrypted). */
public class FYStorageUtils {
    /**
     * All instances share this one preferences file.
     */
    private static final String FILE = "FYCoreStorage";

    private static SharedPreferences prefs() {
        return FYAPP.getInstance().getApplication().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        // A missing key reads as "", which the list and map readers turn into empty results.
        return prefs().getString(key, "");
    }

    public void setString(String key, String value) {
        // commit writes to disk before returning, so a read that follows sees the new value.
        prefs().edit().putString(key, value).commit();
    }

    public boolean getBool(String key) {
        return prefs().getBoolean(key, false);
    }

    public void setBool(String key, boolean value) {
        prefs().edit().putBoolean(key, value).commit();
    }

    public void removeValue(String key) {
        prefs().edit().remove(key).commit();
    }

    public synchronized List<String> getList(String key) {
        List<String> list = new ArrayList<>();
        try {
            // An empty or non-array value makes the parse throw, and the caught exception leaves
            // the list empty.
            JSONArray a = new JSONArray(getString(key));
            for (int i = 0; i < a.length(); i++) {
                list.add(a.optString(i));
            }
        } catch (Exception e) {
            // nothing stored yet
        }
        return list;
    }

    /** Appends the item to the stored list unless it is there already. */
    public synchronized void setListItem(String key, String item) {
        // The read, change and write happen under this instance's lock, so two calls on one
        // instance cannot overwrite each other's items.
        List<String> list = getList(key);
        if (!list.contains(item)) {
            list.add(item);
            // Adding "b" to ["a"] stores the text ["a","b"].
            setString(key, new JSONArray(list).toString());
        }
    }

    public synchronized void removeListItem(String key, String item) {
        List<String> list = getList(key);
        if (list.remove(item)) {
            setString(key, new JSONArray(list).toString());
        }
    }

    public Map<String, String> getMap(String key) {
        // Null members come back as null values, and all others as their string form.
        return FYJSONUtils.jsonToMap(getString(key));
    }

    public void setMap(String key, Map map) {
        // A null map is stored as "{}".
        setString(key, new JSONObject(map == null ? new HashMap() : map).toString());
    }

    public Map<String, String> getDecryptMap(String key, String encryptKey) {
        // The stored value is decrypted with the given key before parsing; if that text is not a
        // JSON object, the result is an empty map.
        return FYJSONUtils.jsonToMap(FYAESUtil.aesCBCEDecrypt(getString(key), encryptKey));
    }

    public void setEncryptMap(String key, Map map, String encryptKey) {
        setString(key, FYAESUtil.aesCBCEncrypt(new JSONObject(map == null ? new HashMap() : map).toString(), encryptKey));
    }

    /** The item of the stored map, or "" when absent. */
    public String getMapItem(String key, String itemKey) {
        // A missing item and an item stored as JSON null both read as "".
        return FYStringUtils.clearNull(getMap(key).get(itemKey));
    }

    public synchronized void setMapItem(String key, String itemKey, String value) {
        // The whole map is reread and written back, so items changed by other calls between these
        // steps would be lost without the lock.
        Map<String, String> map = getMap(key);
        map.put(itemKey, value);
        setMap(key, map);
    }
}
