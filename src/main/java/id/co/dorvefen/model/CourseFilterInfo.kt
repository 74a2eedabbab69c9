/*
 * Gson fills these two integer course limits from max_courses_pac and max_courses_price.
 */
package id.co.dorvefen.model

import com.google.gson.annotations.SerializedName

data class CourseFilterInfo(

    @SerializedName("max_courses_pac")
    val maxCoursesPac: Int,
    @SerializedName("max_courses_price")
    val maxCoursesPrice: Int
)
