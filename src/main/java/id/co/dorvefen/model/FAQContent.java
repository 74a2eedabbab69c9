/*
 * Holds one FAQ question and its answer text and passes them between screens as a Parcelable.
 * Either string may be null, because Parcel's string writer and reader carry null through
 * unchanged.
 */
package id.co.dorvefen.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One question of a FAQ topic; the answer is HTML.
 */
public class FAQContent implements Parcelable {

    private String question;

    private String answer;

    public FAQContent() {
    }

    public String getAnswer() {
        return answer;
    }

    public String getQuestion() {
        return question;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The question is written before the answer, and the parcel constructor depends on this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.question);
        dest.writeString(this.answer);
    }

    protected FAQContent(Parcel in) {
        this.question = in.readString();
        this.answer = in.readString();
    }

    public static final Parcelable.Creator<FAQContent> CREATOR = new Parcelable.Creator<FAQContent>() {
        @Override
        public FAQContent createFromParcel(Parcel source) {
            return new FAQContent(source);
        }

        @Override
        public FAQContent[] newArray(int size) {
            return new FAQContent[size];
        }
    };
}
