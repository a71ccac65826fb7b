package com.brivania.platform.base.contract;

/**
 * 功能描述：加载视图接口
 */

public interface LoadingView {

    /**
     * 显示加载视图
     * @param msg
     */
    void showLoading(String msg);

    /**
     * 隐藏加载视图
     */
    void hideLoading();

    /**
     * 打印日志
     * @param msg
     */
    void logMessage(String msg);


}
