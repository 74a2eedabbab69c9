package id.co.dorvefen.api.response

import com.google.gson.annotations.SerializedName
import id.co.dorvefen.model.PaymentMethod

/**
 * Data class untuk menangkap model
 * response api untuk metode pembayaran
 * checkout
 *
 */
data class CheckoutResponse(
    @SerializedName("payload")
    val paymentMethod: List<PaymentMethod>,
    @SerializedName("status")
    val status: String
)
