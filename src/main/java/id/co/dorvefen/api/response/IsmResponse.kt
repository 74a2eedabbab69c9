/*
 * Holds a parsed JSON reply with a list of Ism as payload, plus status and message strings.
 */
package id.co.dorvefen.api.response

import com.google.gson.annotations.SerializedName
import id.co.dorvefen.model.Ism

data class IsmResponse(
    @field: SerializedName("status")
    val status: String,
    @field: SerializedName("payload")
    val payload: List<Ism>,
    @field: SerializedName("message")
    val message: String
)
