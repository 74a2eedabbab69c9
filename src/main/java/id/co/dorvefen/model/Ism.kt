/*
 * Gson maps a record with title, description, target, flags and timestamps, plus three integer
 * codes whose known values are named in the companion object. Serializable lets Java serialization
 * carry the whole object.
 */
package id.co.dorvefen.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Ism(
    @SerializedName("uuid")
    val uuid: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("description")
    val description: String,
    @SerializedName("target")
    val target: String,
    @SerializedName("iteration_type")
    val iterationType: Int,
    @SerializedName("object_type")
    val objectType: Int,
    @SerializedName("response_type")
    val responseType: Int,
    @SerializedName("is_active")
    val isActive: Boolean,
    @SerializedName("created_at")
    val createdAt: String,
    @SerializedName("updated_at")
    val updatedAt: String,
    @SerializedName("deleted_at")
    val deletedAt: Any,
    @SerializedName("completed")
    val completed: Boolean
) : Serializable {
    /**
     * These constants are compared against iterationType, responseType and objectType. The groups
     * reuse numbers, for example 0 is both ITER_ONCE and OBJECT_GENERAL, so a value means
     * something only against its own field.
     */
    companion object {
        /* iteration types */
        const val ITER_ONCE = 0
        const val ITER_MONTHLY = 1
        const val ITER_WEEKLY = 2
        const val ITER_DAILY = 3
        const val ITER_ONCE_QUARTERLY = 30
        /* response types */
        const val CHECKBOX = 10
        const val UPLOAD = 11
        /* object types */
        const val OBJECT_GENERAL = 0
        const val OBJECT_ACADEMIA = 1
        const val OBJECT_TRANSACTION = 2
        /**
         * Event object codes fall between 20 and 27 but are not listed in numeric order, and no
         * constant is declared for 26.
         */
        const val OBJECT_EVENT_SPT = 21
        const val OBJECT_EVENT_OPT = 23
        const val OBJECT_EVENT_REGULAR = 24
        const val OBJECT_EVENT_LEADER = 25
        const val OBJECT_EVENT_VAGANZA = 20
        const val OBJECT_EVENT_DISCOVERY = 22
        const val OBJECT_EVENT_VISION = 27

        /**
         * SYSTEM and COMING_SOON sit outside the commented groups; 12 and 13 do not clash with
         * CHECKBOX or UPLOAD.
         */
        const val SYSTEM = 12
        const val COMING_SOON = 13
    }
}
