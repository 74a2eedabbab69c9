/*
 * Holds the outcome of one quiz attempt: the ids of the course, module and quiz, the titles, the
 * correct and total counts, the correct and incorrect question lists, the pass mark, the
 * last-chapter and passed flags, and the attempt time. Gson fills it using snake_case keys, and it
 * can be passed between components as a Parcelable. writeToParcel and the Parcel constructor walk
 * the fourteen fields in one shared order, and booleans and the date are encoded as byte and long.
 */
package id.co.dorvefen.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

public class QuizResult implements Parcelable {
    /**
     * Has no annotation, so it maps from the key "uuid". It is separate from quizUuid, which names
     * the quiz that was attempted.
     */
    private String uuid;

    @SerializedName("course_uuid")
    private String courseUuid;

    @SerializedName("module_uuid")
    private String moduleUuid;

    @SerializedName("quiz_uuid")
    private String quizUuid;
    private String title;

    /**
     * Read from "chapter_title"; Quiz uses a different key for its chapter title.
     */
    @SerializedName("chapter_title")
    private String chapterTitle;

    /**
     * These counts are stored as received; this class does not derive correctAnswerCount from
     * correctQuestions.
     */
    @SerializedName("correct_answer_count")
    private int correctAnswerCount;

    @SerializedName("question_count")
    private int questionCount;

    /**
     * Lists of strings from the JSON arrays "correct_questions" and "incorrect_questions". Either
     * list may be null if its key is absent.
     */
    @SerializedName("correct_questions")
    private List<String> correctQuestions;

    @SerializedName("incorrect_questions")
    private List<String> incorrectQuestions;

    /**
     * Stored as an int next to isPassed; the pass flag comes from the data and is not computed
     * here from passMark and the counts.
     */
    @SerializedName("pass_mark")
    private int passMark;

    @SerializedName("is_last_chapter")
    private boolean isLastChapter;

    @SerializedName("is_passed")
    private boolean isPassed;

    /**
     * Gson must be able to parse the "attempted_at" value as a Date. A null value stays null and
     * is handled by the -1 encoding in the Parcel.
     */
    @SerializedName("attempted_at")
    private Date attemptedAt;

    /**
     * Gson builds the object with this constructor and then sets the private fields directly.
     */
    public QuizResult() {

    }

    public Date getAttemptedAt() {
        return attemptedAt;
    }

    public String getChapterTitle() {
        return chapterTitle;
    }

    public int getCorrectAnswerCount() {
        return correctAnswerCount;
    }

    public List<String> getCorrectQuestions() {
        return correctQuestions;
    }

    public String getCourseUuid() {
        return courseUuid;
    }

    public List<String> getIncorrectQuestions() {
        return incorrectQuestions;
    }

    public String getModuleUuid() {
        return moduleUuid;
    }

    public int getPassMark() {
        return passMark;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public String getQuizUuid() {
        return quizUuid;
    }

    public String getTitle() {
        return title;
    }

    public String getUuid() {
        return uuid;
    }

    public boolean isLastChapter() {
        return isLastChapter;
    }

    public boolean isPassed() {
        return isPassed;
    }

    public void setAttemptedAt(Date attemptedAt) {
        this.attemptedAt = attemptedAt;
    }

    public void setChapterTitle(String chapterTitle) {
        this.chapterTitle = chapterTitle;
    }

    public void setCorrectAnswerCount(int correctAnswerCount) {
        this.correctAnswerCount = correctAnswerCount;
    }

    public void setCorrectQuestions(List<String> correctQuestions) {
        this.correctQuestions = correctQuestions;
    }

    public void setCourseUuid(String courseUuid) {
        this.courseUuid = courseUuid;
    }

    public void setIncorrectQuestions(List<String> incorrectQuestions) {
        this.incorrectQuestions = incorrectQuestions;
    }

    public void setLastChapter(boolean lastChapter) {
        isLastChapter = lastChapter;
    }

    public void setModuleUuid(String moduleUuid) {
        this.moduleUuid = moduleUuid;
    }

    public void setPassMark(int passMark) {
        this.passMark = passMark;
    }

    public void setPassed(boolean passed) {
        isPassed = passed;
    }

    public void setQuestionCount(int questionCount) {
        this.questionCount = questionCount;
    }

    public void setQuizUuid(String quizUuid) {
        this.quizUuid = quizUuid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String toString() {
        return "QuizResult{" +
                "uuid='" + uuid + '\'' +
                ", courseUuid='" + courseUuid + '\'' +
                ", moduleUuid='" + moduleUuid + '\'' +
                ", quizUuid='" + quizUuid + '\'' +
                ", title='" + title + '\'' +
                ", chapterTitle='" + chapterTitle + '\'' +
                ", correctAnswerCount=" + correctAnswerCount +
                ", questionCount=" + questionCount +
                ", correctQuestions=" + correctQuestions +
                ", incorrectQuestions=" + incorrectQuestions +
                ", passMark=" + passMark +
                ", isLastChapter=" + isLastChapter +
                ", isPassed=" + isPassed +
                ", attemptedAt=" + attemptedAt +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uuid);
        dest.writeString(this.courseUuid);
        dest.writeString(this.moduleUuid);
        dest.writeString(this.quizUuid);
        dest.writeString(this.title);
        dest.writeString(this.chapterTitle);
        dest.writeInt(this.correctAnswerCount);
        dest.writeInt(this.questionCount);
        // writeStringList handles a null list, and createStringArrayList on the read side returns
        // null for it.
        dest.writeStringList(this.correctQuestions);
        dest.writeStringList(this.incorrectQuestions);
        dest.writeInt(this.passMark);
        // Each flag takes one byte, 1 for true and 0 for false. isLastChapter comes before
        // isPassed, and the read side follows the same sequence.
        dest.writeByte(this.isLastChapter ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isPassed ? (byte) 1 : (byte) 0);
        // The attempt time goes out as epoch milliseconds, or -1 when it is null.
        dest.writeLong(this.attemptedAt != null ? this.attemptedAt.getTime() : -1);
    }

    /**
     * The reads mirror writeToParcel exactly: six strings, two ints, two string lists, an int, two
     * bytes and a long. Inserting or removing a field on only one side misaligns every field after
     * it.
     */
    protected QuizResult(Parcel in) {
        this.uuid = in.readString();
        this.courseUuid = in.readString();
        this.moduleUuid = in.readString();
        this.quizUuid = in.readString();
        this.title = in.readString();
        this.chapterTitle = in.readString();
        this.correctAnswerCount = in.readInt();
        this.questionCount = in.readInt();
        this.correctQuestions = in.createStringArrayList();
        this.incorrectQuestions = in.createStringArrayList();
        this.passMark = in.readInt();
        this.isLastChapter = in.readByte() != 0;
        this.isPassed = in.readByte() != 0;
        long tmpAttemptedAt = in.readLong();
        // -1 maps back to null; any other value becomes a Date at those milliseconds.
        this.attemptedAt = tmpAttemptedAt == -1 ? null : new Date(tmpAttemptedAt);
    }

    public static final Parcelable.Creator<QuizResult> CREATOR = new Parcelable.Creator<QuizResult>() {
        @Override
        public QuizResult createFromParcel(Parcel source) {
            return new QuizResult(source);
        }

        @Override
        public QuizResult[] newArray(int size) {
            return new QuizResult[size];
        }
    };
}
