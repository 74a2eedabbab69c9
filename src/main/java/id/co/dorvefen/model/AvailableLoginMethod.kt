/*
 * Holds one login method option read by Gson; type is a free string with no fixed values here.
 */
package id.co.dorvefen.model

import com.google.gson.annotations.SerializedName

data class AvailableLoginMethod(
        @SerializedName("description") val description: String,
        @SerializedName("icon_url") val iconUrl: String,
        @SerializedName("text") val text: String,
        @SerializedName("type") val type: String
)
