package id.co.dorvefen.model

import com.google.gson.annotations.SerializedName

/**
 * Summary of a finished course the user has not reviewed yet, as sent with the home content.
 */
data class UnReviewedCourse(
        @SerializedName("uuid")
        val uuid: String,

        @SerializedName("title")
        val title: String,

        @SerializedName("instructor")
        val instructor: String,

        @SerializedName("thumbnail")
        val thumbnail: String,

        @SerializedName("price")
        val price: Int
)
