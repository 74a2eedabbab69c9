package id.co.dorvefen.api.response

import com.google.gson.annotations.SerializedName
import id.co.dorvefen.model.Event

/**
 * The events on offer.
 */
data class EventListResponse(
    @SerializedName("status")
    val status: String,
    @SerializedName("payload")
    val payload: List<Event>
)
