// Stand-in for the QQ SDK's entry class (the real QQ SDK is not served here): it plays the QQ app,
// so QQ counts as installed and login() hands a generated access token and openid, kept for the
// app id, to the listener on the main looper.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Tencent {
    private static final Map<String, Tencent> INSTANCES = new HashMap<>();
    private final String openId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
    private final String accessToken = UUID.randomUUID().toString().replace("-", "");

    public static synchronized Tencent createInstance(String appId, Context context) {
        Tencent tencent = INSTANCES.get(appId);
        if (tencent == null) {
            tencent = new Tencent();
            INSTANCES.put(appId, tencent);
        }
        return tencent;
    }

    public boolean isQQInstalled(Context context) {
        return true;
    }

    public void login(Activity activity, String scope, final IUiListener listener) {
        final JSONObject response = new JSONObject();
        try {
            response.put("ret", 0);
            response.put("openid", openId);
            response.put("access_token", accessToken);
            response.put("expires_in", 7776000);
        } catch (JSONException ignored) {
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(response);
            }
        });
    }
}
