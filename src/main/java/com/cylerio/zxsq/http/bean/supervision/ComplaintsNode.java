/*
 * Serializable type with no fields or methods; instances carry no data.
 */
package com.cylerio.zxsq.http.bean.supervision;

import java.io.Serializable;

public class ComplaintsNode implements Serializable {

}
