package com.cylerio.api.bean.user;

/**
 * <p>Description: 日记详情基类</p>
 *
 */
public interface BaseBean {

    /**
     * Interface fields are implicitly public static final, so these are shared constants fixed at
     * empty strings, not per-object response data.
     */
    String mRespnseCode = "";// 网络得到的数据

    String mRespnseMsg = "";// 网络得到的数据

}
