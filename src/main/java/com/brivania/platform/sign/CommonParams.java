/*
 * Singleton that assembles the common fields sent with platform requests: app and channel ids from
 * FYPlatConfig, device details, a server-time timestamp, a random nonce, sign settings and the
 * current unionId. Each buildParams call rebuilds a new map from current values, so later config
 * or login changes show up in the next call.
 */
package com.brivania.platform.sign;

import com.brivania.core.base.FYAPP;
import com.brivania.core.manager.FYServerConfigManager;
import com.brivania.core.utils.FYDeviceInfo;
import com.brivania.core.utils.FYMD5Utils;
import com.brivania.core.utils.FYNetworkUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.volley.FYVolley;
import com.brivania.platform.FYPlatform;
import com.brivania.platform.bean.FYPLoginUserInfo;
import com.brivania.platform.bean.FYPlatConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能描述：（公共参数）
 */
public final class CommonParams {

    private static CommonParams instance;
    private String  deviceId = "";
    /**
     * Shared FYVolley instance created in POST mode; buildParams does not use it.
     */
    public FYVolley volley = new FYVolley(FYVolley.POST);


    private CommonParams() {
    }

    public static CommonParams getInstance() {
        if (instance == null) {
            instance = new CommonParams();
        }
        return instance;
    }


    public final Map buildParams() {
        deviceId = FYDeviceInfo.getDeviceUUID();
        // Ids up to 32 characters are sent as they are; longer ones are replaced by FYMD5Utils.md5
        // of the id.
        if (deviceId.length() > 32) {
            deviceId = FYMD5Utils.md5(deviceId);
        }
        // The timestamp comes from the server-time manager rather than the device clock.
        String timestamp = FYServerConfigManager.getInstance().getServerTime();
        String nonce = FYStringUtils.getRandomUUID();
        // Only the first 8 characters of the random UUID become the nonce; the string must be at
        // least 8 long or substring throws.
        nonce = nonce.substring(0, 8);
        Map<String, String> paramsMap = new HashMap<>();

        paramsMap.put("app_id", FYPlatConfig.getInstance().getmAppId());
        paramsMap.put("channel_id", FYPlatConfig.getInstance().getmChannelId());
        paramsMap.put("device_id", deviceId);
        paramsMap.put("os", "1");
        paramsMap.put("mac", FYStringUtils.clearNull(FYDeviceInfo.getMacAddress()));
        paramsMap.put("idfa", "");
        paramsMap.put("aaid", "");
        paramsMap.put("imei", FYStringUtils.clearNull(FYDeviceInfo.getIMEI()));
        paramsMap.put("network_mode", FYNetworkUtils.networkType(FYAPP.getInstance().getApplication()));
        paramsMap.put("device_type", FYStringUtils.clearNull(FYDeviceInfo.getDeviceModel()));
        paramsMap.put("os_version", FYStringUtils.clearNull(FYDeviceInfo.getOSVersion()));
        paramsMap.put("sdk_version", FYPlatform.getInstance().version());
        paramsMap.put("timestamp", timestamp);
        paramsMap.put("sign_type", "md5");
        paramsMap.put("sign_nonce", nonce);
        paramsMap.put("sign_version", "1.0");
        paramsMap.put("source", "examplestudio");
        // union_id is read fresh on each call from FYPLoginUserInfo, so it follows login and
        // logout.
        paramsMap.put("union_id", FYPLoginUserInfo.getInstance().getUnionId());
        paramsMap.put("company_id", FYPlatConfig.getInstance().getCompanyId());
        paramsMap.put("api_version", "1.2");
        return paramsMap;
    }

}
