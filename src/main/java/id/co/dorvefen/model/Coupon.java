package id.co.dorvefen.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Holds a coupon, with its uuid, code, quota and used count, plus the uuid, title, image and
 * instructor of the course it belongs to. Gson reads the course fields and the used count from
 * JSON names prefixed with course_ and used_count. The class is a Parcelable: writeToParcel writes
 * the eight fields in one order, and the Parcel constructor reads them back in that same order. It
 * stores quota and usedCount as separate values and computes nothing from them.
 */
public class Coupon implements Parcelable {
   /**
    * uuid and code have no SerializedName, so Gson matches them to JSON keys with the same names.
    */
   private String uuid,code;
   private int quota;
   /**
    * When used_count is missing from the JSON, this int stays at 0.
    */
   @SerializedName("used_count")
    private int usedCount;
   @SerializedName("course_uuid")
    private String  courseUuid;
   @SerializedName("course_title")
    private String courseTitle;
    @SerializedName("course_image")
    private String courseImage;
    @SerializedName("course_instructor")
    private String courseInstructor;

    public Coupon() {
    }

    public String getCode() {
        return code;
    }

    public String getCourseImage() {
        return courseImage;
    }

    public String getCourseInstructor() {
        return courseInstructor;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public String getCourseUuid() {
        return courseUuid;
    }

    public int getQuota() {
        return quota;
    }

    public int getUsedCount() {
        return usedCount;
    }

    public String getUuid() {
        return uuid;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCourseImage(String courseImage) {
        this.courseImage = courseImage;
    }

    public void setCourseInstructor(String courseInstructor) {
        this.courseInstructor = courseInstructor;
    }

    public void setCourseTitle(String courseTitle) {
        this.courseTitle = courseTitle;
    }

    public void setCourseUuid(String courseUuid) {
        this.courseUuid = courseUuid;
    }

    public void setQuota(int quota) {
        this.quota = quota;
    }

    public void setUsedCount(int usedCount) {
        this.usedCount = usedCount;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String toString() {
        return "Coupon{" +
                "uuid='" + uuid + '\'' +
                ", code='" + code + '\'' +
                ", quota=" + quota +
                ", usedCount=" + usedCount +
                ", courseUuid='" + courseUuid + '\'' +
                ", courseTitle='" + courseTitle + '\'' +
                ", courseImage='" + courseImage + '\'' +
                ", courseInstructor='" + courseInstructor + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The order is uuid, code, quota, usedCount, then the four course fields. Reordering one
        // side without the other shifts the values into the wrong fields.
        parcel.writeString(uuid);
        parcel.writeString(code);
        parcel.writeInt(quota);
        parcel.writeInt(usedCount);
        parcel.writeString(courseUuid);
        parcel.writeString(courseTitle);
        parcel.writeString(courseImage);
        parcel.writeString(courseInstructor);
    }

    /**
     * Reads the fields in the order writeToParcel wrote them; the two ints sit between the first
     * two strings and the course strings.
     */
    protected Coupon(Parcel parcel){
        this.uuid = parcel.readString();
        this.code = parcel.readString();
        this.quota = parcel.readInt();
        this.usedCount = parcel.readInt();
        this.courseUuid = parcel.readString();
        this.courseTitle = parcel.readString();
        this.courseImage = parcel.readString();
        this.courseInstructor = parcel.readString();
    }

    /**
     * Android uses this to rebuild coupons, and arrays of them, from a Parcel.
     */
    public static final Creator<Coupon> CREATOR = new Creator<Coupon>() {
        @Override
        public Coupon createFromParcel(Parcel parcel) {
            return new Coupon(parcel);
        }

        @Override
        public Coupon[] newArray(int i) {
            return new Coupon[i];
        }
    };
}
