/*
 * Holds one message read by Gson from JSON, each property bound to its snake_case key, including a
 * Date timestamp and an Int type.
 */
package id.co.dorvefen.model

import com.google.gson.annotations.SerializedName
import java.util.Date

data class Message(
    @SerializedName("created_at")
    val createdAt: Date,
    @SerializedName("description")
    val description: String,
    @SerializedName("image_url")
    val imageUrl: String,
    @SerializedName("related_url")
    val relatedUrl: String,
    @SerializedName("related_uuid")
    val relatedUuid: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("type")
    val type: Int
) {
    /**
     * Six named Int codes, 1 through 6; a type value outside them has no name here.
     */
    companion object {
        const val COURSE = 1
        const val EVENT = 2
        const val POPUP = 3
        const val LEARNING_PATH = 4
        const val BINTANG_ACADEMIA = 5
        const val URL = 6
    }
}
