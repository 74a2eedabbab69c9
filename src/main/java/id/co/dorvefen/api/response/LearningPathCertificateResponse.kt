package id.co.dorvefen.api.response

import com.google.gson.annotations.SerializedName
import id.co.dorvefen.model.LearningPathCertificate

/**
 * The certificate of a completed learning path.
 */
data class LearningPathCertificateResponse(
    @SerializedName("status")
    val status: String,
    @SerializedName("payload")
    val payload: LearningPathCertificate
)
