package id.co.dorvefen.api.response

import com.google.gson.annotations.SerializedName
import id.co.dorvefen.model.Coupon

/**
 * The coupons the user has bought.
 */
data class CouponListResponse(
    @SerializedName("status")
    val status: String,
    @SerializedName("payload")
    val payload: List<Coupon>
)
