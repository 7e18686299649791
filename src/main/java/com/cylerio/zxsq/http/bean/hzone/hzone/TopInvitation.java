/*
 * Serializable type with no fields or methods; instances carry no data.
 */
package com.cylerio.zxsq.http.bean.hzone.hzone;

import java.io.Serializable;

public class TopInvitation implements Serializable {

}
