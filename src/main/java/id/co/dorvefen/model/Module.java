/*
 * Represents one module with a numeric id, a course_id value, an order number, text fields and a
 * list of Topic entries. Gson parses it and it is carried between components as a Parcelable.
 * writeToParcel and the Parcel constructor process its seven fields in one order, and the topics
 * are rebuilt through Topic.CREATOR.
 */
package id.co.dorvefen.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Module implements Parcelable{

    private String uuid;

    private int id;

    @SerializedName("course_id")
    private int courseId;

    /**
     * Holds the order number as given. Nothing in this class sorts modules by it.
     */
    private int order;

    private String title;

    private String description;

    private List<Topic> topics;

    public Module() {
    }

    public int getCourseId() {
        return courseId;
    }

    public String getDescription() {
        return description;
    }

    public int getId() {
        return id;
    }

    public int getOrder() {
        return order;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the stored list, not a copy.
     */
    public List<Topic> getTopics() {
        return topics;
    }

    public String getUuid() {
        return uuid;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopics(List<Topic> topics) {
        this.topics = topics;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String toString() {
        return "Module{" +
                "uuid='" + uuid + '\'' +
                ", id=" + id +
                ", courseId=" + courseId +
                ", order=" + order +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", topics=" + topics +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads in this same order, so the two ints after uuid cannot be
        // swapped on one side alone; the Topic list goes last.
        dest.writeString(this.uuid);
        dest.writeInt(this.id);
        dest.writeInt(this.courseId);
        dest.writeInt(this.order);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeTypedList(this.topics);
    }

    protected Module(Parcel in) {
        this.uuid = in.readString();
        this.id = in.readInt();
        this.courseId = in.readInt();
        this.order = in.readInt();
        this.title = in.readString();
        this.description = in.readString();
        // Topic.CREATOR rebuilds each element that writeTypedList wrote.
        this.topics = in.createTypedArrayList(Topic.CREATOR);
    }

    /**
     * Looked up by name when a Module is unparcelled; newArray backs typed arrays.
     */
    public static final Parcelable.Creator<Module> CREATOR = new Parcelable.Creator<Module>() {
        @Override
        public Module createFromParcel(Parcel source) {
            return new Module(source);
        }

        @Override
        public Module[] newArray(int size) {
            return new Module[size];
        }
    };
}
