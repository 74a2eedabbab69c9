package id.co.dorvefen.api.response

import com.google.gson.annotations.SerializedName
import id.co.dorvefen.model.PACAchievement

/**
 * The user's PAC progress per weekly period.
 */
data class PACResponse(
    @SerializedName("status")
    val status: String,
    @SerializedName("payload")
    val payload: List<PACAchievement>
)
