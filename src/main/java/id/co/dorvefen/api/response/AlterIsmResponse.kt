package id.co.dorvefen.api.response

import com.google.gson.annotations.SerializedName

/**
 * Data class untuk menangkap model
 * response api untuk alter ISM
 *
 */
data class AlterIsmResponse(
    @SerializedName("status")
    val status: String,
    @SerializedName("payload")
    val payload: String,
    @SerializedName("message")
    val message: String
)
