/*
 * Empty Serializable type; it declares no fields or methods.
 */
package com.cylerio.api.bean.friend.hzone.post;

import java.io.Serializable;

public class PostTag implements Serializable {

}
