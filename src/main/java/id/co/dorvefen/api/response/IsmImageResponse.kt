/*
 * Holds a parsed JSON reply carrying one IsmImage as payload, plus status and message strings.
 */
package id.co.dorvefen.api.response

import com.google.gson.annotations.SerializedName
import id.co.dorvefen.model.IsmImage

data class IsmImageResponse(
    @field:SerializedName("status")
    val status: String,
    @field:SerializedName("payload")
    val payload: IsmImage,
    @field:SerializedName("message")
    val message: String
)
