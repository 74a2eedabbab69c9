package id.co.dorvefen.api.response

import com.google.gson.annotations.SerializedName
import id.co.dorvefen.model.Invoice

/**
 * The invoice of a completed payment.
 */
data class PaymentResponse(
    @SerializedName("status")
    val status: String,
    @SerializedName("payload")
    val payload: Invoice
)
