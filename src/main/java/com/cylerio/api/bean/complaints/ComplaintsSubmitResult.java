/*
 * Empty Serializable type with no fields; it carries no data.
 */
package com.cylerio.api.bean.complaints;

import java.io.Serializable;

public class ComplaintsSubmitResult implements Serializable {

}
