/*
 * Maps an event category from JSON through Gson and implements Parcelable so it can be written to
 * and rebuilt from a Parcel; toString returns the title.
 */
package id.co.dorvefen.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class EventCategory(
    @SerializedName("id")
    val id: Int,
    @SerializedName("title")
    val title: String
) : Parcelable {
    /**
     * Reads the fields in the order writeToParcel writes them, id then title; the !! throws if the
     * title read back is null.
     */
    constructor(source: Parcel) : this(
        source.readInt(),
        source.readString()!!
    )

    override fun toString() = title

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(id)
        writeString(title)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EventCategory> = object : Parcelable.Creator<EventCategory> {
            override fun createFromParcel(source: Parcel): EventCategory =
                EventCategory(source)

            override fun newArray(size: Int): Array<EventCategory?> =
                arrayOfNulls(size)
        }
    }
}
