/*
 * Builds and sends signed POST requests for account operations: verification codes, binding and
 * login by mobile, QQ or WeChat, identity certification, one-click verification, freezing and user
 * info. Each method starts from the map returned by CommonParams.buildParams(), adds its own
 * fields, and encrypts mobile numbers and identity fields with AES-CBC under the app key from
 * FYPlatConfig. It then adds a "sign" entry computed over every field present so far and posts to
 * the HostConfigManager base URL plus a fixed path. The earlier methods inline these steps, while
 * the later ones hand signing and sending to post(). Results reach the caller only through its
 * FYVolleyResponse.
 */
package com.brivania.platform.manager.account;

import com.brivania.core.utils.FYAESUtil;
import com.brivania.core.utils.FYSignUtils;
import com.brivania.core.volley.FYVolley;
import com.brivania.platform.bean.FYPlatConfig;
import com.brivania.platform.manager.HostConfigManager;
import com.brivania.platform.sign.CommonParams;

import java.util.Map;

/**
 * Requests are sent only through the static methods; an instance from getInstance holds no fields
 * of its own.
 */
public final class AccountApi {
    private AccountApi() {
    }

    private static AccountApi instance;
    /**
     * Creates the instance on the first call, and later calls return that same object.
     */
    public static AccountApi getInstance() {
        if (instance == null) {
            instance = new AccountApi();
        }
        return instance;
    }

    /**
     * The type value is sent as given; only the mobile number is encrypted.
     */
    public static void sendVcode(String mobile, String type, FYVolley.FYVolleyResponse callBack) {
        CommonParams commonParams = CommonParams.getInstance();
        String url = HostConfigManager.getInstance().getBaseUrl() + "/vcode/send";
        Map<String, String> params = commonParams.buildParams();
        // The mobile number leaves the device only as AES-CBC ciphertext, and the app key is read
        // from FYPlatConfig on every call rather than cached here.
        params.put("mobile_encrypted", FYAESUtil.aesCBCEncrypt(mobile, FYPlatConfig.getInstance().getmAppKey()));
        params.put("type", type);
        // The signature covers only the entries in the map at this moment, the common params
        // included, so "sign" must be the last field put; a field added after this line would be
        // sent outside the signature.
        params.put("sign", FYSignUtils.sign(params, FYPlatConfig.getInstance().getmAppKey()));
        // The HTTP method is a setting on the shared volley object rather than an argument to
        // request, so it is set again right before each send.
        commonParams.volley.setHttpMethod(FYVolley.POST);
        commonParams.volley.request(url, params, callBack);
    }

    /**
     * Takes the same mobile and type fields as sendVcode plus the code the user entered, and posts
     * them to the verify path.
     */
    public static void verifyVcode(String mobile, String type, String vcode, FYVolley.FYVolleyResponse callBack) {
        CommonParams commonParams = CommonParams.getInstance();
        String url = HostConfigManager.getInstance().getBaseUrl() + "/vcode/verify";
        Map<String, String> params = commonParams.buildParams();
        params.put("mobile_encrypted", FYAESUtil.aesCBCEncrypt(mobile, FYPlatConfig.getInstance().getmAppKey()));
        params.put("type", type);
        params.put("vcode", vcode);
        params.put("sign", FYSignUtils.sign(params, FYPlatConfig.getInstance().getmAppKey()));
        commonParams.volley.setHttpMethod(FYVolley.POST);
        commonParams.volley.request(url, params, callBack);
    }

    /**
     * Pairs the encrypted mobile with the verify token from a prior step and the user's session
     * token.
     */
    public static void bindMobile(String mobile, String verifyToken, String token, FYVolley.FYVolleyResponse callBack) {
        CommonParams commonParams = CommonParams.getInstance();
        String url = HostConfigManager.getInstance().getBaseUrl() + "/mobile/bind";
        Map<String, String> params = commonParams.buildParams();
        params.put("mobile_encrypted", FYAESUtil.aesCBCEncrypt(mobile, FYPlatConfig.getInstance().getmAppKey()));
        params.put("verify_token", verifyToken);
        params.put("token", token);
        params.put("sign", FYSignUtils.sign(params, FYPlatConfig.getInstance().getmAppKey()));
        commonParams.volley.setHttpMethod(FYVolley.POST);
        commonParams.volley.request(url, params, callBack);
    }

    /**
     * The access token is sent in plain form; only the signature is added to it.
     */
    public static void bindQq(String access_token, String token, FYVolley.FYVolleyResponse callBack) {
        CommonParams commonParams = CommonParams.getInstance();
        String url = HostConfigManager.getInstance().getBaseUrl() + "/qq/bind";
        Map<String, String> params = commonParams.buildParams();
        params.put("access_token", access_token);
        params.put("token", token);
        params.put("sign", FYSignUtils.sign(params, FYPlatConfig.getInstance().getmAppKey()));
        commonParams.volley.setHttpMethod(FYVolley.POST);
        commonParams.volley.request(url, params, callBack);
    }

    public static void bindWechat(String authorization_code, String token, FYVolley.FYVolleyResponse callBack) {
        CommonParams commonParams = CommonParams.getInstance();
        String url = HostConfigManager.getInstance().getBaseUrl() + "/wechat/bind";
        Map<String, String> params = commonParams.buildParams();
        params.put("authorization_code", authorization_code);
        params.put("token", token);
        params.put("sign", FYSignUtils.sign(params, FYPlatConfig.getInstance().getmAppKey()));
        commonParams.volley.setHttpMethod(FYVolley.POST);
        commonParams.volley.request(url, params, callBack);
    }

    /**
     * The name and the identity number are each encrypted on their own with the same key, giving
     * two separate ciphertext fields.
     */
    public static void certifyUser(String name, String identity_no, String token, FYVolley.FYVolleyResponse callBack) {
        CommonParams commonParams = CommonParams.getInstance();
        String url = HostConfigManager.getInstance().getBaseUrl() + "/user/certificate";
        Map<String, String> params = commonParams.buildParams();
        String name_encrypted = FYAESUtil.aesCBCEncrypt(name, FYPlatConfig.getInstance().getmAppKey());
        String identity_no_encrypted = FYAESUtil.aesCBCEncrypt(identity_no, FYPlatConfig.getInstance().getmAppKey());
        params.put("name_encrypted", name_encrypted);
        params.put("identity_no_encrypted", identity_no_encrypted);
        params.put("token", token);
        params.put("sign", FYSignUtils.sign(params, FYPlatConfig.getInstance().getmAppKey()));
        commonParams.volley.setHttpMethod(FYVolley.POST);
        commonParams.volley.request(url, params, callBack);
    }

    /**
     * Sends the access token and carrier string as given, together with the session token.
     */
    public static void verifyOneClick(String access_token, String mobile_carrier, String token, FYVolley.FYVolleyResponse callBack) {
        CommonParams commonParams = CommonParams.getInstance();
        String url = HostConfigManager.getInstance().getBaseUrl() + "/oneClick/verify";
        Map<String, String> params = commonParams.buildParams();
        params.put("access_token", access_token);
        params.put("mobile_carrier", mobile_carrier);
        params.put("token", token);
        params.put("sign", FYSignUtils.sign(params, FYPlatConfig.getInstance().getmAppKey()));
        commonParams.volley.setHttpMethod(FYVolley.POST);
        commonParams.volley.request(url, params, callBack);
    }

    public static void checkMobileBind(String mobile, String token, FYVolley.FYVolleyResponse callBack) {
        CommonParams commonParams = CommonParams.getInstance();
        String url = HostConfigManager.getInstance().getBaseUrl() + "/mobile/checkBind";
        Map<String, String> params = commonParams.buildParams();
        params.put("mobile_encrypted", FYAESUtil.aesCBCEncrypt(mobile, FYPlatConfig.getInstance().getmAppKey()));
        params.put("token", token);
        params.put("sign", FYSignUtils.sign(params, FYPlatConfig.getInstance().getmAppKey()));
        commonParams.volley.setHttpMethod(FYVolley.POST);
        commonParams.volley.request(url, params, callBack);
    }

    /**
     * The status string is passed through unchanged; any meaning it carries is left to the caller
     * and the server.
     */
    public static void freezeUser(String token, String status, FYVolley.FYVolleyResponse callBack) {
        CommonParams commonParams = CommonParams.getInstance();
        String url = HostConfigManager.getInstance().getBaseUrl() + "/user/freeze";
        Map<String, String> params = commonParams.buildParams();
        params.put("token", token);
        params.put("status", status);
        params.put("sign", FYSignUtils.sign(params, FYPlatConfig.getInstance().getmAppKey()));
        commonParams.volley.setHttpMethod(FYVolley.POST);
        commonParams.volley.request(url, params, callBack);
    }

    /**
     * The request carries the common params plus the token and nothing else, and it is signed in
     * post().
     */
    public static void getUserInfo(String token, FYVolley.FYVolleyResponse callBack) {
        post("/user/info", tokenParams(token), callBack);
    }

    public static void unbindWechat(String token, FYVolley.FYVolleyResponse callBack) {
        post("/wechat/unbind", tokenParams(token), callBack);
    }

    public static void unbindQq(String token, FYVolley.FYVolleyResponse callBack) {
        post("/qq/unbind", tokenParams(token), callBack);
    }

    /**
     * Unlike bindMobile, this sends no session token, only the encrypted mobile and the verify
     * token.
     */
    public static void loginMobile(String mobile, String verifyToken, FYVolley.FYVolleyResponse callBack) {
        Map<String, String> params = CommonParams.getInstance().buildParams();
        params.put("mobile_encrypted", FYAESUtil.aesCBCEncrypt(mobile, FYPlatConfig.getInstance().getmAppKey()));
        params.put("verify_token", verifyToken);
        post("/mobile/login", params, callBack);
    }

    /**
     * The openid travels with the access token; neither value is encrypted.
     */
    public static void loginQq(String access_token, String openid, FYVolley.FYVolleyResponse callBack) {
        Map<String, String> params = CommonParams.getInstance().buildParams();
        params.put("access_token", access_token);
        params.put("openid", openid);
        post("/qq/login", params, callBack);
    }

    public static void loginWechat(String authorization_code, FYVolley.FYVolleyResponse callBack) {
        Map<String, String> params = CommonParams.getInstance().buildParams();
        params.put("authorization_code", authorization_code);
        post("/wechat/login", params, callBack);
    }

    /**
     * Builds a fresh common-param map on each call and adds the token to it; post() then signs
     * that map.
     */
    private static Map<String, String> tokenParams(String token) {
        Map<String, String> params = CommonParams.getInstance().buildParams();
        params.put("token", token);
        return params;
    }

    /** Signs the params with the app key and POSTs them to the account API path. */
    private static void post(String path, Map<String, String> params, FYVolley.FYVolleyResponse callBack) {
        // The sign entry is written into the caller's map, so each caller must have put all of its
        // fields before calling post.
        params.put("sign", FYSignUtils.sign(params, FYPlatConfig.getInstance().getmAppKey()));
        CommonParams commonParams = CommonParams.getInstance();
        commonParams.volley.setHttpMethod(FYVolley.POST);
        // The path is appended directly to the base URL, so it must start with "/", as in base +
        // "/user/info".
        commonParams.volley.request(HostConfigManager.getInstance().getBaseUrl() + path, params, callBack);
    }
}
