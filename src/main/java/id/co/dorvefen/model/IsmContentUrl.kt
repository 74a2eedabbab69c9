/*
 * Gson maps a single content_url string from JSON into this class.
 */
package id.co.dorvefen.model

import com.google.gson.annotations.SerializedName

data class IsmContentUrl(
    @SerializedName("content_url")
    val contentUrl: String
)
