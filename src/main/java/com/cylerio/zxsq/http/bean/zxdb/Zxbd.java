/*
 * Empty serializable type with no fields or methods of its own.
 */
package com.cylerio.zxsq.http.bean.zxdb;

import java.io.Serializable;

public class Zxbd implements Serializable {

}
