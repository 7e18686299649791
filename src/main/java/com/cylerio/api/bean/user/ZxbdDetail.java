/*
 * An empty Serializable class with no fields or methods.
 */
package com.cylerio.api.bean.user;

import java.io.Serializable;

public class ZxbdDetail implements Serializable {

}
