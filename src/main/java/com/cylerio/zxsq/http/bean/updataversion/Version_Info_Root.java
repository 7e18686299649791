/*
 * Read-only response holder pairing a NewVersionInfo payload with a message string; it has getters
 * but no setters or constructor.
 */
package com.cylerio.zxsq.http.bean.updataversion;

import com.cylerio.zxsq.http.bean.common.NewVersionInfo;
import java.io.Serializable;

public class Version_Info_Root implements Serializable {

    private NewVersionInfo data;
    private String msg;

    public NewVersionInfo getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }
}
