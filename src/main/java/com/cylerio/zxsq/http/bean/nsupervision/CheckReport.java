/*
 * Serializable type with no fields or methods; instances carry no data.
 */
package com.cylerio.zxsq.http.bean.nsupervision;

import java.io.Serializable;

public class CheckReport implements Serializable {

}
