package com.brivania.platform.login.qqLogin;

import android.app.Activity;
import android.os.Bundle;

import com.brivania.core.volley.FYVolley;
import com.brivania.platform.FYPlatform;
import com.brivania.platform.bean.FYPLoginUserInfo;
import com.brivania.platform.login.LoginResponse;
import com.brivania.platform.manager.account.AccountApi;
import com.brivania.platform.router.PlatRouter;
import com.brivania.platform.util.ToastUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * Gets a QQ authorisation, then by the intent extra "type": "qqlogin" logs in with it
 * (/qq/login), "qqbind" binds it to the logged-in user and tells the user center "qqbind".
 * The activity closes once QQ has answered.
 */
public class FYQQLoginActivity extends Activity {
    private String type;

    private final IUiListener listener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            finish();
            JSONObject json = response instanceof JSONObject ? (JSONObject) response : new JSONObject();
            String accessToken = json.optString("access_token");
            if ("qqbind".equals(type)) {
                AccountApi.bindQq(accessToken, FYPLoginUserInfo.getInstance().getToken(), onBound("qqbind"));
            } else {
                AccountApi.loginQq(accessToken, json.optString("openid"), LoginResponse::handle);
            }
        }

        @Override
        public void onError(UiError error) {
            finish();
            ToastUtils.show("QQ授权失败");
        }

        @Override
        public void onCancel() {
            finish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getStringExtra("type");
        FYPlatform.getInstance().getmTencent().login(this, "all", listener);
    }

    /** Tells the user center bindType once the bind answer reads status 0. */
    public static FYVolley.FYVolleyResponse onBound(String bindType) {
        return (success, body, headers) -> {
            if (LoginResponse.answer(success, body, headers) != null && PlatRouter.getInstance().pageSwitchListener != null) {
                Bundle bundle = new Bundle();
                bundle.putString("bindType", bindType);
                PlatRouter.getInstance().pageSwitchListener.switchPage(bundle);
            }
        };
    }
}
