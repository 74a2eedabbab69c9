/*
 * Gson maps one attendee's JSON record into this class: identity fields, an integer status, and
 * one boolean per entry in sessions.
 */
package id.co.dorvefen.model

import com.google.gson.annotations.SerializedName

data class EventAttendance(
    @SerializedName("uuid")
    val uuid: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("username")
    val username: String,
    @SerializedName("email")
    val email: String,
    @SerializedName("status")
    val status: Int,
    @SerializedName("sessions")
    val sessions: BooleanArray
)
