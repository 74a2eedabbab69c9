/*
 * Carries two non-null Boolean flags, read by Gson from force_update and need_update.
 */
package id.co.dorvefen.model

import com.google.gson.annotations.SerializedName

data class NeedUpdate(
    @SerializedName("force_update")
    val forceUpdate: Boolean,
    @SerializedName("need_update")
    val needUpdate: Boolean
)
