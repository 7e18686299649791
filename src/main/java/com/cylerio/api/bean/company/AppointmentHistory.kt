/*
 * Holds one past appointment record; every field defaults to an empty string.
 */
package com.cylerio.api.bean.company

data class AppointmentHistory(
        val name: String = "",
        val housing_id: String = "",
        val add_time: String = "",
        val status_name: String = "",
        val housing_name: String = ""
)
