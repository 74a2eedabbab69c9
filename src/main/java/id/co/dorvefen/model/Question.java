/*
 * Holds one quiz question: its id, its position, its text, its answer choices and the id of the
 * answer the user chose. It is a Parcelable, and the answer list is written and read through
 * Answer.CREATOR.
 */
package id.co.dorvefen.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Question implements Parcelable {
    private String uuid;
    /**
     * A position value, stored as given; this class does not sort questions by it.
     */
    private int order;
    private String content;
    private List<Answer> answers;

    /**
     * Starts as null until a choice is recorded through the setter. It is carried through the
     * Parcel like the other fields.
     */
    private String chosenAnswerUUID;

    public Question() {

    }

    public List<Answer> getAnswers() {
        return answers;
    }

    public String getChosenAnswerUUID() {
        return chosenAnswerUUID;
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

    public void setAnswers(List<Answer> answers) {
        this.answers = answers;
    }

    public void setChosenAnswerUUID(String chosenAnswerUUID) {
        this.chosenAnswerUUID = chosenAnswerUUID;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String toString() {
        return "Question{" +
                "uuid='" + uuid + '\'' +
                ", order=" + order +
                ", content='" + content + '\'' +
                ", answers=" + answers +
                ", chosenAnswerUUID='" + chosenAnswerUUID + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uuid);
        dest.writeInt(this.order);
        dest.writeString(this.content);
        // writeTypedList writes a null list as a -1 count. createTypedArrayList then turns that
        // back into null, so a missing answer list stays missing.
        dest.writeTypedList(this.answers);
        dest.writeString(this.chosenAnswerUUID);
    }

    /**
     * Reads must match writeToParcel's order: uuid, order, content, the answers list, then the
     * chosen answer id.
     */
    protected Question(Parcel in) {
        this.uuid = in.readString();
        this.order = in.readInt();
        this.content = in.readString();
        // Rebuilds each answer through Answer's own CREATOR, so Answer's parcel format must stay
        // consistent with what writeTypedList produced.
        this.answers = in.createTypedArrayList(Answer.CREATOR);
        this.chosenAnswerUUID = in.readString();
    }

    public static final Parcelable.Creator<Question> CREATOR = new Parcelable.Creator<Question>() {
        @Override
        public Question createFromParcel(Parcel source) {
            return new Question(source);
        }

        @Override
        public Question[] newArray(int size) {
            return new Question[size];
        }
    };
}
