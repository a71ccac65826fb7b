package com.brivania.platform.login;

import com.brivania.core.networkservice.FYNetErrorResponse;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.platform.bean.FYPLoginUserInfo;
import com.brivania.platform.c.LoginHandler;
import com.brivania.platform.util.ToastUtils;

import java.util.Map;

import org.json.JSONObject;

/**
 * Reads a login answer of the account server into FYPLoginUserInfo and hands the user to
 * LoginHandler. Any other answer shows its message and returns false.
 */
public final class LoginResponse {
    private LoginResponse() {
    }

    public static boolean handle(boolean success, String body, Map headers) {
        JSONObject json = answer(success, body, headers);
        JSONObject data = json == null ? null : json.optJSONObject("data");
        if (data == null) {
            if (json != null) {
                ToastUtils.show(json.optString("message"));
            }
            return false;
        }
        FYPLoginUserInfo user = FYPLoginUserInfo.getInstance();
        user.setUnionId(data.optString("union_id"));
        user.setIsTrial(String.valueOf(data.optInt("is_trial")));
        user.setOpenId(data.optString("open_id"));
        user.setToken(data.optString("token"));
        user.setUsername(data.optString("username"));
        user.setBirthdayEncrypted(data.optString("birthday_encrypted"));
        user.setIsCertificate(String.valueOf(data.optInt("certification_status")));
        user.setUserType(String.valueOf(data.optInt("user_type")));
        user.setUserStatus(String.valueOf(data.optInt("status")));
        user.setMderegisterAt(data.optString("deregister_at_str"));
        LoginHandler.handleLogin(user);
        return true;
    }

    /**
     * The answer when its status is 0; otherwise its message (or the network error) is shown and
     * null returned.
     */
    public static JSONObject answer(boolean success, String body, Map headers) {
        JSONObject json = success ? FYJSONUtils.jsonToJSONObject(body) : null;
        if (json == null) {
            ToastUtils.show(new FYNetErrorResponse(headers, false).getDataValue());
            return null;
        }
        if (json.optInt("status", -1) != 0) {
            ToastUtils.show(json.optString("message"));
            return null;
        }
        return json;
    }
}
