/*
 * Holds a parsed JSON reply: a list of strings as payload, plus a status.
 */
package id.co.dorvefen.api.response

import com.google.gson.annotations.SerializedName

data class PopularKeywordResponse(
	@field:SerializedName("payload")
	val payload: List<String>,

	@field:SerializedName("status")
	val status: String
)
