/*
 * Empty abstract FragmentActivity subclass that adds no behaviour of its own.
 */
package com.cylerio.zxsq.base;

import android.support.v4.app.FragmentActivity;

public abstract class BaseFragmentActivity extends FragmentActivity {

}
