package id.co.dorvefen.api.response

import com.google.gson.annotations.SerializedName

/**
 * Data class untuk data banner yang ada
 * di Academia Club Mobile
 *
 */
data class AcademiaClubBanner(
    @SerializedName("description")
    val description: String,
    @SerializedName("image_url")
    val imageUrl: String,
    @SerializedName("mime_type")
    val mimeType: String
)
