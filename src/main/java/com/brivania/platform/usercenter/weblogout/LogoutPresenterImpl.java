/*
 * Fetches the logged-in user's game info with a signed GET to "/user/game/info" built from the
 * common parameters plus token and union_id. On status 0 it copies union_id, games and
 * deregistration_url into FYPUserCenterInfo, where the logout page's bridge later reads them. A
 * non-zero status shows the server message as a toast, and a failed request shows the network
 * error value. Empty, unparseable or data-less responses return silently and store nothing.
 */
package com.brivania.platform.usercenter.weblogout;

import com.brivania.core.networkservice.FYNetErrorResponse;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYSignUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.volley.FYVolley;
import com.brivania.platform.base.BasePresenter;
import com.brivania.platform.bean.FYPLoginUserInfo;
import com.brivania.platform.bean.FYPUserCenterInfo;
import com.brivania.platform.bean.FYPlatConfig;
import com.brivania.platform.sign.CommonParams;
import com.brivania.platform.manager.HostConfigManager;
import com.brivania.platform.manager.account.AccountApi;
import com.brivania.platform.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class LogoutPresenterImpl extends BasePresenter<LogoutContract.LogoutView> implements LogoutContract.LogoutPresenter {


    @Override
    public final void fetchGameInfo() {
        final String token = FYPLoginUserInfo.getInstance().getToken();
        final String unionId = FYPLoginUserInfo.getInstance().getUnionId();

        AccountApi.getInstance();
        FYVolley.FYVolleyResponse response = new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean success, String data, Map headers) {
                if (success) {
                    if (FYStringUtils.isEmpty(data)) {
                        return;
                    }
                    JSONObject jsonObject = FYJSONUtils.jsonToJSONObject(data);
                    if (null == jsonObject) {
                        return;
                    }
                    // optInt returns 0 when "status" is missing or not a number, so such a
                    // response is treated like status "0".
                    String status = String.valueOf(jsonObject.optInt("status"));
                    String messages = jsonObject.optString("message");
                    if ("0".equals(status)) {//请求成功
                        JSONObject dataJSON = jsonObject.optJSONObject("data");
                        if (null == dataJSON) {
                            return;
                        }
                        // optString yields "" for missing keys, so empty values can be stored; the
                        // bridge then falls back for union id and deregistration URL.
                        String	union_id = dataJSON.optString("union_id");
                        String games = dataJSON.optString("games");
                        String deregistrationUrl = dataJSON.optString("deregistration_url");
                        Map map = new HashMap();
                        map.put("unionId", union_id);
                        map.put("games", games);
                        map.put("deregistrationUrl", deregistrationUrl);
                        JSONObject jsonObject1 = new JSONObject(map);
                        //保存用到的信息
                        FYPUserCenterInfo.getInstance().setGames(games);
                        FYPUserCenterInfo.getInstance().setDeregistrationUrl(deregistrationUrl);
                        FYPUserCenterInfo.getInstance().setWebUnionId(union_id);
                    }else if("3110617".equals(status) || "3110604".equals(status)){
                        ToastUtils.show(messages);
                    }else {
                        ToastUtils.show(messages);
                    }
                } else {
                    // This is the failure path; the message shown comes from FYNetErrorResponse
                    // built from the response headers.
                    FYNetErrorResponse netErrorResponse = new FYNetErrorResponse(headers, false);
                    ToastUtils.show(netErrorResponse.getDataValue());
                }
            }
        };
        CommonParams commonParams = CommonParams.getInstance();
        String url = HostConfigManager.getInstance().getBaseUrl() + "/user/game/info";
        Map params = commonParams.buildParams();
        params.put("token", token);
        params.put("union_id", unionId);
        // The sign is computed before "sign" itself is added, so it covers token, union_id and the
        // common parameters but not itself.
        params.put("sign", FYSignUtils.sign(params, FYPlatConfig.getInstance().getmAppKey()));
        // The method is set on the volley object held by the CommonParams singleton just before
        // the request, so it applies to this call.
        commonParams.volley.setHttpMethod(FYVolley.GET);
        commonParams.volley.request(url, params, response);
    }
}
