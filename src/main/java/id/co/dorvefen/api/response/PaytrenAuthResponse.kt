package id.co.dorvefen.api.response

import com.google.gson.annotations.SerializedName

/**
 * Answer of the partner's login endpoint.
 */
data class PaytrenAuthResponse(
    @SerializedName("status")
    val status: String,
    @SerializedName("payload")
    val payload: String?
)
