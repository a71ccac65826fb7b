/*
 * Constants only: integer codes for init, login, logout, bind and real-name outcomes, added on top
 * of FYResponse, with separate codes for login failure and login cancel.
 */
package com.brivania.platform.bean;

import com.brivania.core.model.FYResponse;

/**
 * 不同错误码表示不同接口错误
 */
public class FYPResponse extends FYResponse {
    //初始化错误码
    public static final int INIT_FAILURE = 310101;

    //登录错误码
    public static final int LOGIN_CANCEL = 310202;
    public static final int LOGIN_FAILURE = 310201;

    //注销错误码
    public static final int LOGOUT_FAILURE = 310301;

    //绑定错误码
    public static final int BIND_FAILURE = 310501;

    //实名认证
    public static final int REALNAME_CANCEL = 310402;
    public static final int VISITOR_REALNAME_TIME = 310403;


}
