package id.co.dorvefen.api.response

import com.google.gson.annotations.SerializedName
import id.co.dorvefen.model.EventTicket

/**
 * The user's event tickets.
 */
data class EventTicketListResponse(
    @SerializedName("status")
    val status: String,
    @SerializedName("payload")
    val payload: List<EventTicket>
)
