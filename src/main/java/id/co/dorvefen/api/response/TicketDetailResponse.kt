package id.co.dorvefen.api.response

import com.google.gson.annotations.SerializedName
import id.co.dorvefen.model.EventTicket

/**
 * One event ticket.
 */
data class TicketDetailResponse(
    @SerializedName("status")
    val status: String,
    @SerializedName("payload")
    val payload: EventTicket
)
