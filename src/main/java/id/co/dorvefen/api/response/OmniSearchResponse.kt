package id.co.dorvefen.api.response

import com.google.gson.annotations.SerializedName
import id.co.dorvefen.model.OmniSearchResult

/**
 * Courses and events that match a search.
 */
data class OmniSearchResponse(
    @SerializedName("status")
    val status: String,
    @SerializedName("payload")
    val payload: OmniSearchResult
)
