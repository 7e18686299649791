/*
 * Carries structure, room and hall type/value strings; because every parameter defaults to empty,
 * Kotlin also generates a no-argument constructor.
 */
package com.cylerio.api.bean.company

import java.io.Serializable

class CompanyBookingStructure constructor(
    var structureType: String = "",
    var structureTypeValue: String = "",
    var roomType: String = "", var hallType: String = "",
    var roomTypeValue: String = "", var hallTypeValue: String = ""
) : Serializable
