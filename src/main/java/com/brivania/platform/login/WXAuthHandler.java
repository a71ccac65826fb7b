package com.brivania.platform.login;

import com.brivania.platform.bean.FYPLoginUserInfo;
import com.brivania.platform.login.qqLogin.FYQQLoginActivity;
import com.brivania.platform.manager.account.AccountApi;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * WeChat's answer to the SDK's SendAuth requests. The game's own &lt;package&gt;.wxapi.WXEntryActivity
 * hands it WeChat's intent: FYPlatform.getInstance().getWXApi().handleIntent(getIntent(), new WXAuthHandler()).
 * State "wechat_sdk_bind" binds the code to the logged-in user and tells the user center "wxbind";
 * "wechat_login" logs in with it as QQ login does. A refused or cancelled answer sends nothing.
 */
public class WXAuthHandler implements IWXAPIEventHandler {
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.errCode != BaseResp.ErrCode.ERR_OK || !(resp instanceof SendAuth.Resp)) {
            return;
        }
        SendAuth.Resp auth = (SendAuth.Resp) resp;
        if ("wechat_sdk_bind".equals(auth.state)) {
            AccountApi.bindWechat(auth.code, FYPLoginUserInfo.getInstance().getToken(), FYQQLoginActivity.onBound("wxbind"));
        } else if ("wechat_login".equals(auth.state)) {
            AccountApi.loginWechat(auth.code, LoginResponse::handle);
        }
    }
}
