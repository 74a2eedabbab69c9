package id.co.dorvefen.api.response

import com.google.gson.annotations.SerializedName
import id.co.dorvefen.model.HomeEventsContent

/**
 * The announcement and the event sections for the home screen.
 */
data class HomeEventResponse(
    @SerializedName("status")
    val status: String,
    @SerializedName("payload")
    val payload: HomeEventsContent
)
