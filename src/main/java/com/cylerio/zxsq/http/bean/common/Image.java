/*
 * Serializable type with no fields or methods; instances carry no data.
 */
package com.cylerio.zxsq.http.bean.common;

import java.io.Serializable;

public class Image implements Serializable {

}
