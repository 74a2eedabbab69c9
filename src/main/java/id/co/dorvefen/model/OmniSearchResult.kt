/*
 * Holds the courses and events result lists, both of Item.
 */
package id.co.dorvefen.model

import com.google.gson.annotations.SerializedName

data class OmniSearchResult(
    @SerializedName("courses")
    val courses: List<Item>,
    @SerializedName("events")
    val events: List<Item>
)
