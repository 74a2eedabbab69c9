/*
 * Holds one course result as a Gson-mapped, Parcelable bean: certificate number and link, the
 * course uuid, the final grade, the completion date and a list of scores. Apart from the
 * no-argument constructor, each member only stores, returns, prints or parcels fields. The one
 * converted value is completedAt, which goes into a Parcel as epoch milliseconds, with -1 marking
 * null. writeToParcel and the Parcel constructor must list the fields in the same order.
 */
package id.co.dorvefen.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

public class CourseReport implements Parcelable {
    private String uuid;
    @SerializedName("certificate_number") private String certificateNumber;
    @SerializedName("course_uuid") private String courseUuid;
    private String title;
    private Category category;
    private String instructor;
    /**
     * Here final_grade is a float and travels with writeFloat and readFloat, while Course keeps a
     * field of the same JSON name as an int.
     */
    @SerializedName("final_grade") private float finalGrade;
    /**
     * Held as a java.util.Date rather than a string. Gson has to turn the JSON value into a Date,
     * and the Parcel methods convert it to and from a long.
     */
    @SerializedName("completed_at") private Date completedAt;
    @SerializedName("score_history") private List<Score> scoreHistory;
    @SerializedName("certificate_url") private String certificateUrl;

    /**
     * The no-argument constructor leaves every field at its default of null or 0. It is the only
     * public way to create an instance besides unparcelling.
     */
    public CourseReport() {}

    public Category getCategory() {
        return category;
    }

    public String getCertificateNumber() {
        return certificateNumber;
    }

    public String getCertificateUrl() {
        return certificateUrl;
    }

    public Date getCompletedAt() {
        return completedAt;
    }

    public String getCourseUuid() {
        return courseUuid;
    }

    public float getFinalGrade() {
        return finalGrade;
    }

    public String getInstructor() {
        return instructor;
    }

    public List<Score> getScoreHistory() {
        return scoreHistory;
    }

    public String getTitle() {
        return title;
    }

    public String getUuid() {
        return uuid;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public void setCertificateNumber(String certificateNumber) {
        this.certificateNumber = certificateNumber;
    }

    public void setCertificateUrl(String certificateUrl) {
        this.certificateUrl = certificateUrl;
    }

    public void setCompletedAt(Date completedAt) {
        this.completedAt = completedAt;
    }

    public void setCourseUuid(String courseUuid) {
        this.courseUuid = courseUuid;
    }

    public void setFinalGrade(float finalGrade) {
        this.finalGrade = finalGrade;
    }

    public void setInstructor(String instructor) {
        this.instructor = instructor;
    }

    public void setScoreHistory(List<Score> scoreHistory) {
        this.scoreHistory = scoreHistory;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * completedAt is printed through Date.toString, so it appears in the default time zone rather
     * than as the raw JSON text.
     */
    @Override
    public String toString() {
        return "CourseReport{" +
                "uuid='" + uuid + '\'' +
                ", certificateNumber='" + certificateNumber + '\'' +
                ", courseUuid='" + courseUuid + '\'' +
                ", title='" + title + '\'' +
                ", category=" + category +
                ", instructor='" + instructor + '\'' +
                ", finalGrade=" + finalGrade +
                ", completedAt=" + completedAt +
                ", scoreHistory=" + scoreHistory +
                ", certificateUrl='" + certificateUrl + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uuid);
        dest.writeString(this.certificateNumber);
        dest.writeString(this.courseUuid);
        dest.writeString(this.title);
        dest.writeParcelable(this.category, flags);
        dest.writeString(this.instructor);
        dest.writeFloat(this.finalGrade);
        // Writes the date as milliseconds since the epoch, or -1 when it is null. For example, a
        // Date of 1000 ms is written as 1000, and a missing date is written as -1.
        dest.writeLong(this.completedAt != null ? this.completedAt.getTime() : -1);
        dest.writeTypedList(this.scoreHistory);
        dest.writeString(this.certificateUrl);
    }

    /**
     * Reads fields in the same order writeToParcel writes them. A change to either method must be
     * mirrored in the other, or every later value is read from the wrong position.
     */
    protected CourseReport(Parcel in) {
        this.uuid = in.readString();
        this.certificateNumber = in.readString();
        this.courseUuid = in.readString();
        this.title = in.readString();
        this.category = in.readParcelable(Category.class.getClassLoader());
        this.instructor = in.readString();
        this.finalGrade = in.readFloat();
        long tmpCompletedAt = in.readLong();
        // Reverses the write step: -1 becomes null and any other long becomes a new Date. For
        // example, 1000 reads back as a Date equal to the one written.
        this.completedAt = tmpCompletedAt == -1 ? null : new Date(tmpCompletedAt);
        // Score items are rebuilt through Score's CREATOR, matching the writeTypedList call on the
        // writing side. A null list written as -1 comes back as null.
        this.scoreHistory = in.createTypedArrayList(Score.CREATOR);
        this.certificateUrl = in.readString();
    }

    /**
     * The static CREATOR the framework uses to rebuild CourseReport objects and arrays. newArray
     * returns an array of null slots of the requested size.
     */
    public static final Parcelable.Creator<CourseReport> CREATOR = new Parcelable.Creator<CourseReport>() {
        @Override
        public CourseReport createFromParcel(Parcel source) {return new CourseReport(source);}

        @Override
        public CourseReport[] newArray(int size) {return new CourseReport[size];}
    };
}
