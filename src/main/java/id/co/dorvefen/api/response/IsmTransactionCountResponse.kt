/*
 * Holds a parsed JSON reply with one IsmTransactionCount payload and a status; it maps no message.
 */
package id.co.dorvefen.api.response

import com.google.gson.annotations.SerializedName
import id.co.dorvefen.model.IsmTransactionCount

data class IsmTransactionCountResponse(
    @field:SerializedName("status")
    val status: String,
    @field:SerializedName("payload")
    val payload: IsmTransactionCount
)
