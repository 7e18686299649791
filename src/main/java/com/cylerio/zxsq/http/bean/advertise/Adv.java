/*
 * Serializable type with no fields or methods; instances carry no data.
 */
package com.cylerio.zxsq.http.bean.advertise;

import java.io.Serializable;

public class Adv implements Serializable {

}
