// Stand-in for the one-key login SDK's manager (the real SDK is not served here): openLoginAuth
// reports the auth page as opened (1000) and then, as if the user confirmed, hands this device's
// generated token to the login listener (1000), both on the main looper.
package com.chuanglan.shanyan_sdk;

import android.os.Handler;
import android.os.Looper;

import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class OneKeyLoginManager {
    private static final int SUCCESS = 1000;
    private static OneKeyLoginManager instance;
    private final String token = UUID.randomUUID().toString().replace("-", "");

    public static synchronized OneKeyLoginManager getInstance() {
        if (instance == null) {
            instance = new OneKeyLoginManager();
        }
        return instance;
    }

    public void setAuthThemeConfig(ShanYanUIConfig portrait, ShanYanUIConfig landscape) {
    }

    public void openLoginAuth(boolean immediate, final OpenLoginAuthListener openListener, final OneKeyLoginListener loginListener) {
        final String opened = result("innerCode", String.valueOf(SUCCESS));
        final String login = result("token", token);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                openListener.getOpenLoginAuthStatus(SUCCESS, opened);
                loginListener.getOneKeyLoginStatus(SUCCESS, login);
            }
        });
    }

    private static String result(String key, String value) {
        try {
            return new JSONObject().put(key, value).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
