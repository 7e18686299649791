/*
 * Serializable type with no fields or methods; instances carry no data.
 */
package com.cylerio.zxsq.http.bean.engin.progress;

import java.io.Serializable;

public class MainProgress implements Serializable {

}
