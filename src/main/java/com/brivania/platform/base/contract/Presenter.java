package com.brivania.platform.base.contract;

/**
 * 功能描述：控制器接口
 */

public interface Presenter<T> {
    /**
     * 与view建立连接
     *
     * @param view
     */
    void attachView(T view);

    /**
     * 回收资源
     */
    void detachView();

}
