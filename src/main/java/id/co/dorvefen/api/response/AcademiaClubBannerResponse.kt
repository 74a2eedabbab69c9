package id.co.dorvefen.api.response

import com.google.gson.annotations.SerializedName

/**
 * Data class untuk menangkap model
 * response api untuk akses data
 * banner Academia Club Mobile
 *
 */
data class AcademiaClubBannerResponse(
    @SerializedName("payload")
    val payload: AcademiaClubBanner,
    @SerializedName("status")
    val status: String
)
