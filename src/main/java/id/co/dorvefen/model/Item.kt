/*
 * Gson fills this immutable record from one JSON listing, mapping each snake_case key to a
 * camelCase property. Prices arrive twice, as Int values and as ready-made text. event_time
 * becomes a java.util.Date, so the Gson instance's date format must match the incoming string.
 * Gson does not enforce Kotlin non-null types, so a missing key can still leave a null here.
 */
package id.co.dorvefen.model

import com.google.gson.annotations.SerializedName
import java.util.Date

data class Item(
        @SerializedName("uuid")
        val uuid: String,

        @SerializedName("title")
        val title: String,

        @SerializedName("pac_point")
        val pacPoint: Int,

        @SerializedName("image_url")
        val imageUrl: String,

        @SerializedName("instructor_name")
        val instructorName: String,

        @SerializedName("price")
        val price: Int,

        @SerializedName("price_text")
        val priceText: String,

        @SerializedName("final_price")
        val finalPrice: Int,

        @SerializedName("final_price_text")
        val finalPriceText: String,

        @SerializedName("discount")
        val discount: Int,

        @SerializedName("course_count")
        val courseCount: Int,

        @SerializedName("event_time")
        val eventTime: Date,

        @SerializedName("event_location")
        val eventLocation: String,

        @SerializedName("banner_type")
        val bannerType: String,

        @SerializedName("item_type")
        val itemType: Int,

        @SerializedName("banner_url")
        val bannerUrl:String,

        @SerializedName("status")
        val status: Int,
) {
    /**
     * The companion makes these compile-time constants, readable as Item.TYPE_COURSE without an
     * instance.
     */
    companion object {
        const val TYPE_COURSE = 0
        const val TYPE_EVENT = 1
        const val TYPE_LEARNING_PATH = 2
        const val TYPE_BINTANG_ACADEMIA = 3
        const val TYPE_CATEGORY = 4
        /**
         * 90 and 91 sit apart from the 0 to 4 run.
         */
        const val TYPE_IMAGE = 90
        const val TYPE_URL = 91


        /**
         * These values 0 to 2 reuse the numbers of TYPE_COURSE to TYPE_LEARNING_PATH, so a bare
         * Int only has meaning alongside the field it is compared with.
         */
        const val NORMAL = 0
        const val ENROLLED = 1
        const val PASSED = 2
    }
}
