/*
 * Carries a quiz answer option between Android components as a Parcelable. The class has no
 * setters, so apart from reflective deserialization the fields are assigned only in the parcel
 * constructor, and an instance made with the empty constructor returns null strings and order 0.
 */
package id.co.dorvefen.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One option of a quiz question; its uuid is what Question keeps as the chosen answer.
 */
public class Answer implements Parcelable {

    private String uuid;

    private String content;

    private int order;

    public Answer() {
    }

    public String getContent() {
        return content;
    }

    public int getOrder() {
        return order;
    }

    public String getUuid() {
        return uuid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes uuid, content, then order. The parcel constructor reads them back in that same
     * sequence; if the two orders differ, values land in the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uuid);
        dest.writeString(this.content);
        dest.writeInt(this.order);
    }

    protected Answer(Parcel in) {
        this.uuid = in.readString();
        this.content = in.readString();
        this.order = in.readInt();
    }

    public static final Parcelable.Creator<Answer> CREATOR = new Parcelable.Creator<Answer>() {
        @Override
        public Answer createFromParcel(Parcel source) {
            return new Answer(source);
        }

        @Override
        public Answer[] newArray(int size) {
            return new Answer[size];
        }
    };
}
