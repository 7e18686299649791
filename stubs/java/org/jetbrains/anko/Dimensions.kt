// Stand-in for Anko Commons' dimension helpers (Anko 0.10 not served): dip.
package org.jetbrains.anko

import android.content.Context

fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()
