/*
 * An empty serializable view-model type with no fields or behavior of its own.
 */
package com.cylerio.zxsq.ui.viewmodule.bank;

import java.io.Serializable;

public class MyCashVM implements Serializable {
}
