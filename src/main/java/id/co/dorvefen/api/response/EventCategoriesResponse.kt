package id.co.dorvefen.api.response

import com.google.gson.annotations.SerializedName
import id.co.dorvefen.model.EventCategory

/**
 * Data class untuk menangkap
 * model response api untuk
 * akses kategori event
 *
 */
data class EventCategoriesResponse(
    @SerializedName("payload")
    val payload: List<EventCategory>,
    @SerializedName("status")
    val status: String
)
