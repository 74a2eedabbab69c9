package id.co.dorvefen.api.response

import com.google.gson.annotations.SerializedName
import id.co.dorvefen.model.HomeContent

/**
 * The announcement and the sections of the home and feed screens.
 */
data class HomeResponse(
    @SerializedName("status")
    val status: String,
    @SerializedName("payload")
    val payload: HomeContent
)
