package id.co.dorvefen.api.response

import com.google.gson.annotations.SerializedName
import id.co.dorvefen.model.Profile

/**
 * The session token and the profile of the user who logged in, registered or reset the password.
 */
data class AuthResponse(
    @SerializedName("status")
    val status: String,
    @SerializedName("payload")
    val payload: Payload
) {
    /**
     * Gson fills these by reflection, so a missing token or profile arrives as null despite the
     * non-null types.
     */
    data class Payload(
        @SerializedName("token")
        val token: String,
        @SerializedName("profile")
        val profile: Profile
    )
}
