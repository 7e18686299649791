/*
 * Declares no fields or methods, so an instance holds no state. Gson skips unknown keys by
 * default, so any JSON object maps to an empty instance.
 */
package com.cylerio.api.bean.order;

import java.io.Serializable;

public class OrderDeleteBean implements Serializable {

}
