// Stand-in for the one-key login SDK's manager (the real SDK is not served here): init succeeds
// (1022) for a non-empty app id and the number pre-fetch after it; once initialised, openLoginAuth
// reports the auth page as opened (1000) and then, as if the user confirmed, hands this device's
// generated token to the login listener (1000). Every answer comes on the main looper.
package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class OneKeyLoginManager {
    private static final int SUCCESS = 1000, READY = 1022, FAILED = 1023;
    private static OneKeyLoginManager instance;
    private final String token = UUID.randomUUID().toString().replace("-", "");
    private boolean initialized;

    public static synchronized OneKeyLoginManager getInstance() {
        if (instance == null) {
            instance = new OneKeyLoginManager();
        }
        return instance;
    }

    public void init(Context context, String appId, final InitListener listener) {
        initialized = appId != null && !appId.isEmpty();
        final int code = initialized ? READY : FAILED;
        final String result = result("innerDesc", initialized ? "init ok" : "empty app id");
        post(new Runnable() {
            @Override
            public void run() {
                listener.getInitStatus(code, result);
            }
        });
    }

    public void getPhoneInfo(final GetPhoneInfoListener listener) {
        final int code = initialized ? READY : FAILED;
        final String result = result("innerDesc", initialized ? "number ready" : "not initialised");
        post(new Runnable() {
            @Override
            public void run() {
                listener.getPhoneInfoStatus(code, result);
            }
        });
    }

    public void setAuthThemeConfig(ShanYanUIConfig portrait, ShanYanUIConfig landscape) {
    }

    public void openLoginAuth(boolean immediate, final OpenLoginAuthListener openListener, final OneKeyLoginListener loginListener) {
        final int code = initialized ? SUCCESS : FAILED;
        final String opened = result("innerCode", String.valueOf(code));
        final String login = result("token", token);
        post(new Runnable() {
            @Override
            public void run() {
                openListener.getOpenLoginAuthStatus(code, opened);
                if (code == SUCCESS) {
                    loginListener.getOneKeyLoginStatus(SUCCESS, login);
                }
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static String result(String key, String value) {
        try {
            return new JSONObject().put(key, value).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
