/*
 * Serializable type with no fields or methods; instances carry no data.
 */
package com.cylerio.zxsq.http.bean.engin.check;

import java.io.Serializable;

public class StageCheckDes implements Serializable {

}
