package id.co.dorvefen.api.response

import com.google.gson.annotations.SerializedName

/**
 * Only the status is used; the payload is a string or null.
 */
data class StringResponse(
    @SerializedName("status")
    val status: String,
    @SerializedName("payload")
    val payload: String?
)
