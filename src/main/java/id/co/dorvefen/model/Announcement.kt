/*
 * Holds one announcement read from JSON by Gson; createdAt stays the raw string, since nothing
 * here parses it as a date.
 */
package id.co.dorvefen.model

import com.google.gson.annotations.SerializedName

data class Announcement(

        @SerializedName("created_at") val createdAt: String,
        @SerializedName("detail") val detail: String,
        @SerializedName("image_url") val imageUrl: String,
        @SerializedName("info_url") val infoUrl: String,
        @SerializedName("title") val title: String,
        @SerializedName("uuid") val uuid: String
)
