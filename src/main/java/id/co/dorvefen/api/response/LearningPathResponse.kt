package id.co.dorvefen.api.response

import com.google.gson.annotations.SerializedName
import id.co.dorvefen.model.LearningPath

/**
 * One learning path with its courses.
 */
data class LearningPathResponse(
    @SerializedName("status")
    val status: String,
    @SerializedName("payload")
    val payload: LearningPath
)
