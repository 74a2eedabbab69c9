/*
 * Holds one quiz attempt with its score, pass flag and time, read from JSON keys such as
 * "quiz_uuid" and "attempted_at", and moves it between components as a Parcelable. The parcel form
 * holds four strings, then the int score, a byte for the pass flag and a long for the time. The
 * parcel constructor reads these back in the same sequence.
 */
package id.co.dorvefen.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * One quiz attempt in a course report's score history.
 */
public class Score implements Parcelable {

    private String uuid;

    @SerializedName("quiz_uuid") private String quizUuid;

    private String title;

    @SerializedName("chapter_title") private String chapterTitle;

    private int score;

    @SerializedName("is_passed") private boolean passed;

    @SerializedName("attempted_at") private Date attemptedAt;

    public Score() {
    }

    public Date getAttemptedAt() {
        return attemptedAt;
    }

    public String getChapterTitle() {
        return chapterTitle;
    }

    public String getQuizUuid() {
        return quizUuid;
    }

    public int getScore() {
        return score;
    }

    public String getTitle() {
        return title;
    }

    public String getUuid() {
        return uuid;
    }

    public boolean isPassed() {
        return passed;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uuid);
        dest.writeString(this.quizUuid);
        dest.writeString(this.title);
        dest.writeString(this.chapterTitle);
        dest.writeInt(this.score);
        // The flag is stored as a byte: true becomes 1 and false becomes 0. On reading, any
        // nonzero byte counts as true.
        dest.writeByte(this.passed ? (byte) 1 : (byte) 0);
        // A null time is stored as -1 so that it can travel as a long, and the reader turns -1
        // back into null. For example, a time of 1700000000000 is read back as new
        // Date(1700000000000).
        dest.writeLong(this.attemptedAt != null ? this.attemptedAt.getTime() : -1);
    }

    protected Score(Parcel in) {
        this.uuid = in.readString();
        this.quizUuid = in.readString();
        this.title = in.readString();
        this.chapterTitle = in.readString();
        this.score = in.readInt();
        this.passed = in.readByte() != 0;
        long tmpAttemptedAt = in.readLong();
        this.attemptedAt = tmpAttemptedAt == -1 ? null : new Date(tmpAttemptedAt);
    }

    public static final Parcelable.Creator<Score> CREATOR = new Parcelable.Creator<Score>() {
        @Override
        public Score createFromParcel(Parcel source) {
            return new Score(source);
        }

        @Override
        public Score[] newArray(int size) {
            return new Score[size];
        }
    };
}
