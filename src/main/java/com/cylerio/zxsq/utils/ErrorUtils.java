/*
 * Sends API failure reports to ErrorLogger through one instance created when the class loads.
 */
package com.cylerio.zxsq.utils;

import com.cylerio.api.bean.base.IBaseResponse;

import unnamed.ErrorLogger;

/**
 * 接口失败上报：页面、功能与服务端的提示
 */
public class ErrorUtils {

    private static final ErrorUtils instance = new ErrorUtils();

    public static ErrorUtils getInstance() {
        return instance;
    }

    public void reportFailure(String page, String function, IBaseResponse response) {
        // A null response reports an empty message, so function "load" then gives "load:".
        String msg = response == null ? "" : response.getMsg();
        ErrorLogger.report(page, "5", function + ":" + msg);
    }
}
