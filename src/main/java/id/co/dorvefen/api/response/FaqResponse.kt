package id.co.dorvefen.api.response

import com.google.gson.annotations.SerializedName
import id.co.dorvefen.model.FAQ

/**
 * The FAQ topics with their questions.
 */
data class FaqResponse(
    @SerializedName("status")
    val status: String,
    @SerializedName("payload")
    val payload: List<FAQ>
)
