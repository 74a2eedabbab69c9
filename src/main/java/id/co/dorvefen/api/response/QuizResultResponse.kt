package id.co.dorvefen.api.response

import com.google.gson.annotations.SerializedName
import id.co.dorvefen.model.QuizResult

/**
 * The result of a quiz submission.
 */
data class QuizResultResponse(
    @SerializedName("status")
    val status: String,
    @SerializedName("payload")
    val payload: QuizResult
)
