/*
 * Holds one month's status as Gson reads it, mapping each snake_case JSON key to its property.
 */
package id.co.dorvefen.model

import com.google.gson.annotations.SerializedName

data class AcademiaClubStatus(
        @SerializedName("month") val month: Int,
        @SerializedName("month_name") val monthName: String,
        @SerializedName("is_passed") val isPassed: Boolean,
        @SerializedName("status") val status: String
)
