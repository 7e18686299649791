/*
 * Empty serializable type with no fields or methods of its own.
 */
package com.cylerio.zxsq.http.bean.wallet.bank;

import java.io.Serializable;

public class BandkItem implements Serializable {

}
