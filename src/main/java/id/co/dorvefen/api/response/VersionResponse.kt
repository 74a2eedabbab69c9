package id.co.dorvefen.api.response

import com.google.gson.annotations.SerializedName
import id.co.dorvefen.model.NeedUpdate

/**
 * Whether the installed version must or may be updated.
 */
data class VersionResponse(
    @SerializedName("status")
    val status: String,
    @SerializedName("payload")
    val payload: NeedUpdate
)
