package id.co.dorvefen.model

import com.google.gson.annotations.SerializedName

/**
 * One home or feed section; type says what its items are (0 courses, 1 events, 2 learning paths,
 * 4 categories, 99 banners).
 */
data class Section(
        @SerializedName("title")
        val title: String,

        @SerializedName("subtitle")
        val subtitle: String,

        @SerializedName("type")
        val type: Int,

        @SerializedName("icon_url")
        val iconUrl: String,

        @SerializedName("background_color")
        val backgroundColor: String,

        @SerializedName("items")
        val items: List<Item>
)
