/*
 * Serializable type with no fields or methods; instances carry no data.
 */
package com.cylerio.zxsq.http.bean.norder;

import java.io.Serializable;

public class ComplaintInformationInfo implements Serializable {

}
