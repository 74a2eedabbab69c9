/*
 * Holds one weekly record read by Gson, with week number, date span, two Int counts and a status.
 */
package id.co.dorvefen.model

import com.google.gson.annotations.SerializedName
import java.util.Date

data class BintangAkademia(
        @SerializedName("end_date") val endDate: Date,
        @SerializedName("progress_pac") val progressPac: Int,
        @SerializedName("start_date") val startDate: Date,
        @SerializedName("target_pac") val targetPac: Int,
        @SerializedName("title") val title: String,
        @SerializedName("week") val week: Int,
        /**
         * (passed / ongoing / failed)
         * */
        @SerializedName("status") val status: String
) {
    /**
     * The values status may hold, per its comment; status stays a plain String, so compare against
     * these.
     */
    companion object {
        const val PASSED = "passed"
        const val ONGOING = "ongoing"
        const val FAILED = "failed"
    }
}
