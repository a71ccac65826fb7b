/*
 * Sends the user center's account requests and turns each answer into calls on the view. Every
 * response handler first goes through readData, which reports failures itself (toast, logout
 * notice or logout) and returns data only for status 0; most handlers simply stop on null.
 * loadUserInfo fills the shared FYPUserCenterInfo, while oneKeyBindPhone and changeBoundPhone lead
 * the view into the bind steps. bindPhone may replace the shared login user and reports to the
 * game's bind listener, if one is set, on success and failure alike. Both unbind calls reload the
 * profile on success.
 */
package com.brivania.platform.usercenter.portrait;

import com.brivania.core.networkservice.FYNetErrorResponse;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.volley.FYVolley;
import com.brivania.platform.base.BasePresenter;
import com.brivania.platform.bean.FYPBindCallbackInfo;
import com.brivania.platform.bean.FYPLoginUserInfo;
import com.brivania.platform.bean.FYPUserCenterInfo;
import com.brivania.platform.c.LoginUserCache;
import com.brivania.platform.listener.FYPListenerHolder;
import com.brivania.platform.manager.account.AccountApi;
import com.brivania.platform.util.AuthThemeHelper;
import com.brivania.platform.util.ToastUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserCenterPresenterImpl extends BasePresenter<UserCenterContract.UserCenterView> implements UserCenterContract.UserCenterPresenter {

    @Override
    public void loadUserInfo() {
        AccountApi.getUserInfo(FYPLoginUserInfo.getInstance().getToken(), new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String responseStr, Map map) {
                JSONObject data = readData(isSuccess, responseStr, map);
                if (data == null) {
                    return;
                }
                // The answer's fields are written into the shared FYPUserCenterInfo instance, and
                // that same instance is what showUserInfo receives.
                FYPUserCenterInfo info = FYPUserCenterInfo.getInstance();
                info.setUsername(data.optString("username"));
                info.setMobile(data.optString("mobile"));
                info.setName(data.optString("name"));
                info.setWechatNickName(data.optString("wechat_nickname"));
                // Numeric flags are stored as strings; a missing flag reads as optInt's 0 and is
                // stored as "0".
                info.setIsWechatBind(String.valueOf(data.optInt("is_wechat_bind")));
                info.setQqNickName(data.optString("qq_nickname"));
                info.setIsQQBind(String.valueOf(data.optInt("is_qq_bind")));
                info.setEnableUnbind(String.valueOf(data.optInt("enable_unbind")));
                // Here a missing status falls back to -1, stored as "-1", so it stays apart from a
                // real 0.
                info.setCertificationStatus(String.valueOf(data.optInt("certification_status", -1)));
                view.showUserInfo(info);
            }
        });
    }

    @Override
    public void oneKeyBindPhone(String token) {
        // Besides the one-key token, the request carries the SIM carrier from AuthThemeHelper
        // ("CMCC", "CUCC", "CTCC" or "") and the current login token.
        AccountApi.verifyOneClick(token, AuthThemeHelper.getMobileCarrier(), FYPLoginUserInfo.getInstance().getToken(), new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String responseStr, Map map) {
                JSONObject data = readData(isSuccess, responseStr, map);
                if (data == null) {
                    return;
                }
                // Both view callbacks get this same object. Fields missing from the answer become
                // "" through optString, and a JSONException from put is only printed.
                JSONObject param = new JSONObject();
                try {
                    param.put("mobile", data.optString("mobile"));
                    param.put("verifyToken", data.optString("verify_token"));
                    param.put("confirm", data.optString("confirm"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // bound 1: the number belongs to another account, so the user confirms first.
                if (data.optInt("bound") == 1) {
                    view.showSwitchConfirm(param);
                } else {
                    // Any other bound value, including a missing one read as 0, goes on as a
                    // verified phone.
                    view.onPhoneVerified(param);
                }
            }
        });
    }

    @Override
    public void bindPhone(String mobile, String verifyToken) {
        AccountApi.bindMobile(mobile, verifyToken, FYPLoginUserInfo.getInstance().getToken(), new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String responseStr, Map map) {
                JSONObject data = readData(isSuccess, responseStr, map);
                // A bind that moved to the number's account hands back that account's login.
                if (data != null && !FYStringUtils.isEmpty(data.optString("token"))) {
                    FYPLoginUserInfo user = FYPLoginUserInfo.getInstance();
                    user.setUnionId(data.optString("union_id"));
                    user.setOpenId(data.optString("open_id"));
                    user.setUsername(data.optString("username"));
                    user.setToken(data.optString("token"));
                    LoginUserCache.getInstance().saveLoginUserInfo(user);
                }
                FYPBindCallbackInfo callbackInfo = new FYPBindCallbackInfo();
                // The game's bind callback runs on failure too: status 310501 when readData gave
                // null, 0 otherwise.
                callbackInfo.setStatus(data == null ? 310501 : 0);
                // Without a listener set nothing is reported to the game, but a successful bind
                // still reloads the profile.
                if (FYPListenerHolder.getInstence().getListener() != null) {
                    FYPListenerHolder.getInstence().getListener().fypBindCallback(callbackInfo);
                }
                if (data != null) {
                    view.retryUserInfo();
                }
            }
        });
    }

    @Override
    public void changeBoundPhone(final String mobile) {
        // The unbind code goes to the bound phone; its code page then leads to the new number.
        AccountApi.sendVcode(mobile, "unbind", new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String responseStr, Map map) {
                // The code page opens only once the code was sent, and the view gets the same
                // mobile the code went to.
                if (readData(isSuccess, responseStr, map) != null) {
                    view.bindPhoneByCode(mobile);
                }
            }
        });
    }

    @Override
    public void unbindWechat(String token) {
        // Both unbind calls share refreshOnSuccess. On success the view reloads the profile; on
        // failure readData's report is all that happens.
        AccountApi.unbindWechat(token, refreshOnSuccess());
    }

    @Override
    public void unbindQQ(String token) {
        AccountApi.unbindQq(token, refreshOnSuccess());
    }

    private FYVolley.FYVolleyResponse refreshOnSuccess() {
        return new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String responseStr, Map map) {
                if (readData(isSuccess, responseStr, map) != null) {
                    view.retryUserInfo();
                }
            }
        };
    }

    /**
     * The "data" of a status 0 answer (an empty object if it has none); otherwise tells the user
     * and returns null.
     */
    private JSONObject readData(boolean isSuccess, String responseStr, Map map) {
        // A failed request, an empty body or a null result from jsonToJSONObject all end here,
        // with the toast text taken from an FYNetErrorResponse built on map.
        JSONObject json = isSuccess && !FYStringUtils.isEmpty(responseStr) ? FYJSONUtils.jsonToJSONObject(responseStr) : null;
        if (json == null) {
            ToastUtils.show(new FYNetErrorResponse(map, false).getDataValue());
            return null;
        }
        // Status is read with optInt and compared as text, so 0 and "0" both pass, and an answer
        // without a status also reads as 0.
        String status = String.valueOf(json.optInt("status"));
        if ("0".equals(status)) {
            JSONObject data = json.optJSONObject("data");
            return data == null ? new JSONObject() : data;
        }
        // 3101408 shows the logout notice with no toast. Every other failing status toasts the
        // server message, and 3110617 or 3110604 then also logs out and finishes.
        if ("3101408".equals(status)) {
            view.showLogoutNotice();
        } else {
            ToastUtils.show(json.optString("message"));
            if ("3110617".equals(status) || "3110604".equals(status)) {
                view.logoutAndFinish();
            }
        }
        return null;
    }
}
