package id.co.dorvefen.api.response

import com.google.gson.annotations.SerializedName
import id.co.dorvefen.model.Profile

/**
 * A user's profile.
 */
data class ProfileResponse(
    @SerializedName("status")
    val status: String,
    @SerializedName("payload")
    val payload: Profile
)
