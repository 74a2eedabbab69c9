/*
 * Stores a person's name, title and avatar link for display and for passing through a Parcel.
 * Because of SerializedName, the avatar comes from the JSON key "avatar_url", while name and title
 * are read under their own field names. No method changes the values after construction.
 */
package id.co.dorvefen.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A course lecturer, event speaker or learning path instructor, parceled in declared order.
 */
public class Instructor implements Parcelable {

    private String name;

    private String title;

    @SerializedName("avatar_url")
    private String avatarUrl;

    public Instructor() {
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.title);
        dest.writeString(this.avatarUrl);
    }

    /**
     * Reads the three strings in exactly the sequence writeToParcel emits them. A new field must
     * take the same position in both methods.
     */
    protected Instructor(Parcel in) {
        this.name = in.readString();
        this.title = in.readString();
        this.avatarUrl = in.readString();
    }

    public static final Parcelable.Creator<Instructor> CREATOR = new Parcelable.Creator<Instructor>() {
        @Override
        public Instructor createFromParcel(Parcel source) {
            return new Instructor(source);
        }

        @Override
        public Instructor[] newArray(int size) {
            return new Instructor[size];
        }
    };
}
