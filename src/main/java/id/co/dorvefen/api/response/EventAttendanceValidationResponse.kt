package id.co.dorvefen.api.response

import com.google.gson.annotations.SerializedName
import id.co.dorvefen.model.EventAttendance

/**
 * Data class untuk menangkap
 * model response api untuk
 * validasi kehadiran event
 *
 */
data class EventAttendanceValidationResponse(
    @SerializedName("status")
    val status: String,
    @SerializedName("payload")
    val payload: EventAttendance
)
