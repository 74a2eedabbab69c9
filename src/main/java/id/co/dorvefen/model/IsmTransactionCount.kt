/*
 * Gson-parsed transaction total for one month, keyed by month number plus its display name.
 */
package id.co.dorvefen.model

import com.google.gson.annotations.SerializedName

data class IsmTransactionCount(
    @SerializedName("month")
    val month: Int,

    @SerializedName("month_name")
    val monthName: String,

    @SerializedName("transaction_count")
    val transactionCount: Int,
) {
}
