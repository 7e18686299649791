/*
 * Report payload for one action; appid and time default at construction.
 */
package com.cylerio.zxsq.http.bean

data class OpReportData(var action : String = "",
                        var appid : String = "201",
                        var time : Long = System.currentTimeMillis()/1000// seconds since epoch
)
