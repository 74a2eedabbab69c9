package id.co.dorvefen.api.response

import com.google.gson.annotations.SerializedName
import id.co.dorvefen.model.IsmContentUrl

/**
 * Data class untuk menangkap model response api
 * untuk mendapatkan url konten ISM
 *
 */
data class IsmContentUrlResponse(
    @SerializedName("status")
    val status: String,
    @SerializedName("payload")
    val payload: IsmContentUrl
)
