/*
 * Persists the most recently logged-in user through FYStorageUtils as one JSON string under the
 * key "FYP3LoginUserData". LoginHandler.handleLogin writes it on each login and isLoggedIn checks
 * it for emptiness. Saving overwrites the whole value, and clearing sets it to an empty string.
 */
package com.brivania.platform.c;

import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYStorageUtils;
import com.brivania.platform.bean.FYPLoginUserInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录用户信息的本地缓存
 */
public final class LoginUserCache {
    private FYStorageUtils storage;

    public static LoginUserCache instance;

    private LoginUserCache() {
        storage = new FYStorageUtils();
    }

    public static LoginUserCache getInstance() {
        if (instance == null) {
            instance = new LoginUserCache();
        }

        return instance;
    }

    /**
     * 获取用户缓存数据
     */
    public final String getLoginUserData() {
        return storage.getString("FYP3LoginUserData");
    }

    /**
     * 保存登录用户信息
     */
    public final void saveLoginUserInfo(FYPLoginUserInfo loginUserInfo) {
        if (loginUserInfo == null) {
            return;
        }
        // users is built fresh on every call, so the stored value only ever holds the latest user,
        // keyed by openId.
        JSONObject users = new JSONObject();
        // The key is emptied before the JSON is built. If a put throws JSONException, the key is
        // left empty rather than holding the previous user, and isLoggedIn then reports false.
        storage.setString("FYP3LoginUserData", "");
        JSONObject json = new JSONObject();
        try {
            json.put("unionId", loginUserInfo.getUnionId());
            json.put("openId", loginUserInfo.getOpenId());
            json.put("username", loginUserInfo.getUsername());
            json.put("isTrial", loginUserInfo.getIsTrial());
            json.put("token", loginUserInfo.getToken());
            //生日
            String birthday = loginUserInfo.getBirthdayEncrypted();
            // Stored still encrypted; only LoginHandler decrypts it, using the app key.
            json.put("birthday", birthday);
            users.remove(loginUserInfo.getOpenId());
            users.put(loginUserInfo.getOpenId(), json);

            // Saved shape, for example
            // {"<openId>":{"unionId":…,"openId":…,"username":…,"isTrial":…,"token":…,"birthday":…}}.
            storage.setString("FYP3LoginUserData", FYJSONUtils.jsonObjectToJSON(users));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 清除用户缓存数据
     */
    public final void clearLoginUserInfo() {
        storage.setString("FYP3LoginUserData", "");
    }
}
