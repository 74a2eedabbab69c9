package id.co.dorvefen.api.response

import com.google.gson.annotations.SerializedName
import id.co.dorvefen.model.Quiz

/**
 * A quiz with its questions and answers.
 */
data class QuizResponse(
    @SerializedName("status")
    val status: String,
    @SerializedName("payload")
    val payload: Quiz
)
