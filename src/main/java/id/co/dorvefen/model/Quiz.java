/*
 * Holds a quiz's id, title, chapter title, owning course id and its questions. Gson fills it from
 * JSON, and it passes between components as a Parcelable. The question list nests Question
 * objects, and each of those nests its own answers, so a whole quiz is written to and read from
 * one Parcel in a single pass.
 */
package id.co.dorvefen.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Quiz implements Parcelable {

    private String uuid;
    private String title;

    /**
     * The JSON key is spelled "chapter_tittle". The incoming data must use exactly that spelling,
     * or chapterTitle stays null. QuizResult reads its chapter title from "chapter_title" instead.
     */
    @SerializedName("chapter_tittle")
    private String chapterTitle;

    /**
     * Maps the snake_case key "course_uuid" to this field.
     */
    @SerializedName("course_uuid")
    private String courseUuid;

    /**
     * Has no annotation, so it maps from the key "questions". A null list passes through the
     * Parcel and comes back as null.
     */
    private List<Question> questions;

    /**
     * Gson creates the instance with this constructor before filling the fields.
     */
    public Quiz() {

    }

    public String getChapterTitle() {
        return chapterTitle;
    }

    public String getCourseUuid() {
        return courseUuid;
    }

    public List<Question> getQuestions() {
        return questions;
    }

    public String getTitle() {
        return title;
    }

    public String getUuid() {
        return uuid;
    }

    public void setChapterTitle(String chapterTitle) {
        this.chapterTitle = chapterTitle;
    }

    public void setCourseUuid(String courseUuid) {
        this.courseUuid = courseUuid;
    }

    public void setQuestions(List<Question> questions) {
        this.questions = questions;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String toString() {
        return "Quiz{" +
                "uuid='" + uuid + '\'' +
                ", title='" + title + '\'' +
                ", chapterTitle='" + chapterTitle + '\'' +
                ", courseUuid='" + courseUuid + '\'' +
                ", questions=" + questions +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uuid);
        dest.writeString(this.title);
        dest.writeString(this.chapterTitle);
        dest.writeString(this.courseUuid);
        // Each question writes its full state here, including its answers and any chosen answer
        // id.
        dest.writeTypedList(this.questions);
    }

    /**
     * Reads the four strings and then the list, in the same order writeToParcel wrote them.
     */
    protected Quiz(Parcel in) {
        this.uuid = in.readString();
        this.title = in.readString();
        this.chapterTitle = in.readString();
        this.courseUuid = in.readString();
        // Uses Question.CREATOR to rebuild each element, so Question's write and read order must
        // agree for the list to come back intact.
        this.questions = in.createTypedArrayList(Question.CREATOR);
    }

    public static final Parcelable.Creator<Quiz> CREATOR = new Parcelable.Creator<Quiz>() {
        @Override
        public Quiz createFromParcel(Parcel source) {
            return new Quiz(source);
        }

        @Override
        public Quiz[] newArray(int size) {
            return new Quiz[size];
        }
    };
}
