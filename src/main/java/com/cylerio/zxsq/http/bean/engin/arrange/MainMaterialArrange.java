/*
 * Serializable type with no fields or methods; instances carry no data.
 */
package com.cylerio.zxsq.http.bean.engin.arrange;

import java.io.Serializable;

public class MainMaterialArrange implements Serializable {

}
