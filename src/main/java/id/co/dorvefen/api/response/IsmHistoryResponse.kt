package id.co.dorvefen.api.response

import com.google.gson.annotations.SerializedName
import id.co.dorvefen.model.IsmHistory

/**
 * Data class untuk menangkap model response api
 * untuk mendapatkan history ISM
 *
 */
data class IsmHistoryResponse(
    @SerializedName("status")
    val status: String,
    @SerializedName("payload")
    val payload: List<IsmHistory>
)
