package id.co.dorvefen.api.response

import com.google.gson.annotations.SerializedName
import id.co.dorvefen.model.LearningPath

/**
 * A list of learning paths.
 */
data class LearningPathListResponse(
    @SerializedName("status")
    val status: String,
    @SerializedName("payload")
    val payload: List<LearningPath>
)
