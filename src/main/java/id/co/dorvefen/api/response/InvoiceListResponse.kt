package id.co.dorvefen.api.response

import com.google.gson.annotations.SerializedName
import id.co.dorvefen.model.Invoice

/**
 * The user's transactions, newest first.
 */
data class InvoiceListResponse(
    @SerializedName("status")
    val status: String,
    @SerializedName("payload")
    val payload: List<Invoice>
)
