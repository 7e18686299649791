/*
 * Holds a room layout as three unit labels paired with three value strings, and is Serializable.
 */
package com.cylerio.api.bean.company

import java.io.Serializable

/**
 * All six fields are mutable vars without defaults, so every constructor call must supply each
 * string.
 */
data class DoorModel(var structure:String,//包厢卧室单位
                     var room:String,//卧室单位
                     var hall:String,//厅单位
                     var structureValue:String,//卧室值
                     var roomValue:String,//卧室值
                     var hallValue:String//厅值
                    ): Serializable
