package id.co.dorvefen.api.response

import com.google.gson.annotations.SerializedName
import id.co.dorvefen.model.PACHistoryYearly

/**
 * The user's monthly PAC results per year.
 */
data class PACHistoryResponse(
    @SerializedName("status")
    val status: String,
    @SerializedName("payload")
    val payload: List<PACHistoryYearly>
)
