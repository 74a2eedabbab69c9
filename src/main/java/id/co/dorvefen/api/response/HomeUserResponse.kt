package id.co.dorvefen.api.response

import com.google.gson.annotations.SerializedName
import id.co.dorvefen.model.HomeUser

/**
 * The user's summary shown on the home screen.
 */
data class HomeUserResponse(
    @SerializedName("status")
    val status: String,
    @SerializedName("payload")
    val payload: HomeUser
)
