package id.co.dorvefen.api.response

import com.google.gson.annotations.SerializedName
import id.co.dorvefen.model.Category

/**
 * The course categories, each with its subcategories.
 */
data class CategoriesResponse(
    @SerializedName("status")
    val status: String,
    @SerializedName("payload")
    val payload: List<Category>
)
