/*
 * Single public count that reads 0 when the reply leaves it out.
 */
package com.cylerio.api.bean.common;

import java.io.Serializable;

public class MsgCount implements Serializable {

    public int count;

}
