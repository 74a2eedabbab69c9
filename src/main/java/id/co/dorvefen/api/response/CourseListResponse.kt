package id.co.dorvefen.api.response

import com.google.gson.annotations.SerializedName
import id.co.dorvefen.model.Course

/**
 * A page of courses.
 */
data class CourseListResponse(
    @SerializedName("status")
    val status: String,
    @SerializedName("payload")
    val payload: List<Course>
)
