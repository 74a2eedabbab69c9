package id.co.dorvefen.api.response

import com.google.gson.annotations.SerializedName
import id.co.dorvefen.model.AcademiaClubMember

/**
 * Data class untuk menangkap model
 * response api untuk akses data
 * member Academia Club Mobile
 *
 */
data class AcademiaClubMemberResponse(
    @SerializedName("status")
    val status: String,
    @SerializedName("payload")
    val payload: List<AcademiaClubMember>? = null
)
