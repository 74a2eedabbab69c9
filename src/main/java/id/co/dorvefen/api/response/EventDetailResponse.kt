package id.co.dorvefen.api.response

import com.google.gson.annotations.SerializedName
import id.co.dorvefen.model.Event

/**
 * One event with its speakers and contact person.
 */
data class EventDetailResponse(
    @SerializedName("status")
    val status: String,
    @SerializedName("payload")
    val payload: Event
)
