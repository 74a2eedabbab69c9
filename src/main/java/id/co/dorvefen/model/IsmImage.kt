/*
 * Gson maps the file_url, file_mime and text JSON keys onto one image entry.
 */
package id.co.dorvefen.model

import com.google.gson.annotations.SerializedName

data class IsmImage(
    @SerializedName("file_url")
    val fileUrl: String,

    @SerializedName("file_mime")
    val fileMime: String,

    @SerializedName("text")
    val text: String
)
