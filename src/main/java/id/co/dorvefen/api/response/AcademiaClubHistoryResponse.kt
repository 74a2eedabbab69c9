package id.co.dorvefen.api.response

import com.google.gson.annotations.SerializedName
import id.co.dorvefen.model.AcademiaClubStatus

/**
 * Data class untuk menangkap model
 * response api untuk histori status
 * Academia Club Mobile
 *
 */
data class AcademiaClubHistoryResponse(
    @SerializedName("status")
    val status: String,
    @SerializedName("payload")
    val payload: List<AcademiaClubStatus>
)
