package id.co.dorvefen.api.response

import com.google.gson.annotations.SerializedName
import id.co.dorvefen.model.CourseReport

/**
 * A finished course's report and score history.
 */
data class CourseReportResponse(
    @SerializedName("status")
    val status: String,
    @SerializedName("payload")
    val payload: CourseReport
)
