package id.co.dorvefen.api.response

import com.google.gson.annotations.SerializedName
import id.co.dorvefen.model.Course

/**
 * One course with its modules and topics.
 */
data class CourseDetailResponse(
    @SerializedName("status")
    val status: String,
    @SerializedName("payload")
    val payload: Course
)
