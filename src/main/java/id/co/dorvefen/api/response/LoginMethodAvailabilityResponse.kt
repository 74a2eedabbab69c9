/*
 * Holds a parsed JSON reply with LoginSettings as its payload and a status string.
 */
package id.co.dorvefen.api.response

import com.google.gson.annotations.SerializedName
import id.co.dorvefen.model.LoginSettings

data class LoginMethodAvailabilityResponse(
    @SerializedName("payload")
    val payload: LoginSettings,
    @SerializedName("status")
    val status: String
)
