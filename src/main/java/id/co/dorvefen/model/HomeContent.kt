/*
 * Gson maps this payload into one announcement, a list of sections and the unreviewed_course
 * object.
 */
package id.co.dorvefen.model

import com.google.gson.annotations.SerializedName

data class HomeContent(
    @SerializedName("announcement")
    val announcement: Announcement,
    @SerializedName("sections")
    val sections: List<Section>,
    @SerializedName("unreviewed_course")
    val unReviewedCourse: UnReviewedCourse
)
