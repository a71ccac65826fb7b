/*
 * Native side of the logout page's JavaScript calls. asynHandler parses the message as JSON and
 * branches on its "action". "getParams", "getEncrypt" and "getSign" answer through
 * handler.complete with a JSON string. "cancellationComplete", "hidenCloseButton" and
 * "closeWebView" instead send a bundle with a bindType to PlatRouter's page switch listener and
 * never complete the handler. A message that fails to parse, or an unknown action, returns without
 * any reply. The parameters answer combines app config, device info, login data and the values the
 * presenter stored in FYPUserCenterInfo.
 */
package com.brivania.platform.usercenter.weblogout.jsbridge;

import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYAESUtil;
import com.brivania.core.utils.FYDeviceInfo;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYMD5Utils;
import com.brivania.core.utils.FYNetworkUtils;
import com.brivania.core.utils.FYSignUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.webview.CompletionHandler;
import com.brivania.platform.FYPlatform;
import com.brivania.platform.bean.FYPLoginUserInfo;
import com.brivania.platform.bean.FYPUserCenterInfo;
import com.brivania.platform.bean.FYPlatConfig;
import com.brivania.platform.manager.HostConfigManager;
import com.brivania.platform.router.PlatRouter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class LogoutJsBridge {

    @JavascriptInterface
    public final void asynHandler(Object msg, CompletionHandler<String> handler) {
        // The message arrives as an Object and is turned into text first; a result that is not a
        // JSON object ends the call with no reply.
        JSONObject jsonObject = FYJSONUtils.jsonToJSONObject(String.valueOf(msg));
        if (null == jsonObject) {
            return;
        }
        String action = jsonObject.optString("action");
        if ("getParams".equals(action)) {
            String deviceId = FYDeviceInfo.getDeviceUUID();
            // IDs of 32 characters or fewer pass unchanged, while a 36-character UUID string is
            // replaced by FYMD5Utils.md5 of it.
            if (deviceId.length() > 32) {
                deviceId = FYMD5Utils.md5(deviceId);
            }
            Map map = new HashMap();
            map.put("app_id", FYPlatConfig.getInstance().getmAppId());
            map.put("channel_id", FYPlatConfig.getInstance().getmChannelId());
            map.put("device_id", deviceId);
            map.put("os", "1");
            map.put("mac", FYStringUtils.clearNull(FYDeviceInfo.getMacAddress()));//MAC地址
            map.put("idfa", "");
            map.put("aaid", "");//Google广告ID，AAID
            map.put("imei", FYStringUtils.clearNull(FYDeviceInfo.getIMEI()));//手机IMEI码
            map.put("network_mode", FYNetworkUtils.networkType(FYAPP.getInstance().getApplication()));//网络类型
            map.put("device_type", FYStringUtils.clearNull(FYDeviceInfo.getDeviceModel()));//手机型号
            map.put("os_version", FYStringUtils.clearNull(FYDeviceInfo.getOSVersion()));//系统版本号
            map.put("sdk_version", FYPlatform.getInstance().version());//sdk的版本号
            map.put("sign_type", "md5");
            map.put("sign_version", "1.0");
            map.put("source", "acmegames");
            // The union id from the game-info response wins; if it is still empty, e.g. before
            // that response arrives, the login union id is used.
            String unionIdStr = FYPUserCenterInfo.getInstance().getWebUnionId();
            if (FYStringUtils.isEmpty(unionIdStr)) {
                unionIdStr = FYPLoginUserInfo.getInstance().getUnionId();
            }
            map.put("union_id", unionIdStr);
            map.put("company_id", FYPlatConfig.getInstance().getCompanyId());
            map.put("token", FYPLoginUserInfo.getInstance().getToken());
            map.put("games", FYPUserCenterInfo.getInstance().getGames());
            String deregistrationUrl  = FYPUserCenterInfo.getInstance().getDeregistrationUrl();
            if(FYStringUtils.isEmpty(deregistrationUrl)){
                deregistrationUrl = HostConfigManager.getInstance().getWebHost() + "/clause-cancel";
            }
            map.put("deregistration_url", deregistrationUrl);
            map.put("api_version", "1.2");//api版本号
            JSONObject jsonObject1 = new JSONObject(map);

            String resultData = FYJSONUtils.jsonObjectToJSON(jsonObject1);
            handler.complete(resultData);
        } else if ("getEncrypt".equals(action)) {
            JSONObject data = jsonObject.optJSONObject("data");
            String resultData = "";
            // Without a "data" object the reply is {"encrypt":""}; otherwise "secureString" is
            // AES-CBC encrypted with the app key.
            if (null != data) {
                resultData = FYAESUtil.aesCBCEncrypt(data.optString("secureString"), FYPlatConfig.getInstance().getmAppKey());
            }

            JSONObject jsonObject1 = new JSONObject();
            try {
                jsonObject1.put("encrypt", resultData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            resultData = FYJSONUtils.jsonObjectToJSON(jsonObject1);
            handler.complete(resultData);
        } else if ("getSign".equals(action)) {
            JSONObject data = jsonObject.optJSONObject("data");
            FYLog.d(String.valueOf(data));
            String resultData = "";
            if (null != data) {
                // "originalString" is itself JSON text, parsed into a map and signed with the app
                // key through the same FYSignUtils.sign the presenter uses.
                Map map = FYJSONUtils.jsonToMap(data.optString("originalString"));
                resultData = FYSignUtils.sign(map, FYPlatConfig.getInstance().getmAppKey());
            }

            JSONObject jsonObject1 = new JSONObject();
            try {
                jsonObject1.put("sign", resultData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            resultData = FYJSONUtils.jsonObjectToJSON(jsonObject1);
            handler.complete(resultData);
        } else if("cancellationComplete".equals(action)){
            Bundle bundle = new Bundle();
            bundle.putString("bindType", "weblogoutSuccess");
            if (PlatRouter.getInstance().pageSwitchListener != null) {
                PlatRouter.getInstance().pageSwitchListener.switchPage(bundle);
            }
        }else if("hidenCloseButton".equals(action)){
            JSONObject data = jsonObject.optJSONObject("data");
            FYLog.d("hidenCloseButton:"+data.toString());
            String status = data.optString("status");
            Bundle bundle = new Bundle();
            // The bundle carries only the bindType, so the listener gets the same bundle whatever
            // status the page sent.
            bundle.putString("bindType", "webclosehide");
            if (PlatRouter.getInstance().pageSwitchListener != null) {
                PlatRouter.getInstance().pageSwitchListener.switchPage(bundle);
            }
        }else if ("closeWebView".equals(action)){
            Bundle bundle = new Bundle();
            bundle.putString("bindType", "webclose");
            if (PlatRouter.getInstance().pageSwitchListener != null) {
                PlatRouter.getInstance().pageSwitchListener.switchPage(bundle);
            }
        }
    }


}
