/*
 * Maps one Gson-read payment option: an Int amount and id, a name and a preferred flag.
 */
package id.co.dorvefen.model

import com.google.gson.annotations.SerializedName

data class PaymentMethod(
    @SerializedName("amount")
    val amount: Int,
    @SerializedName("id")
    val id: Int,
    @SerializedName("is_preferred")
    val isPreferred: Boolean,
    @SerializedName("name")
    val name: String
)
