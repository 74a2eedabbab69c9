/*
 * Holds a parsed JSON reply listing Message items as payload, plus a status string.
 */
package id.co.dorvefen.api.response

import com.google.gson.annotations.SerializedName
import id.co.dorvefen.model.Message

data class MessageListResponse(
    @SerializedName("payload")
    val payload: List<Message>,
    @SerializedName("status")
    val status: String
)
