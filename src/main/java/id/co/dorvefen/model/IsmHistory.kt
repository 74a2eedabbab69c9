/*
 * One Gson-parsed year-and-month entry with its display name and a completion flag.
 */
package id.co.dorvefen.model

import com.google.gson.annotations.SerializedName

data class IsmHistory(
    @SerializedName("year")
    val year: Int,

    @SerializedName("month")
    val month: Int,

    @SerializedName("month_name")
    val monthName: String,

    @SerializedName("completed")
    val completed: Boolean,
) {
}
