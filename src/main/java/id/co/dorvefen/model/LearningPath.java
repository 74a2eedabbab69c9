/*
 * Describes a learning path with its categories, instructors and courses, several int price and
 * count values and four boolean flags. Gson fills it from JSON, and it moves between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor walk the same 24 fields in
 * the same order. Lists go through writeTypedList and createTypedArrayList with each element
 * type's CREATOR, and bonusItem nests another LearningPath inside the same Parcel. Fields without
 * @SerializedName are matched by their own names.
 */
package id.co.dorvefen.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LearningPath implements Parcelable{

    private String uuid;

    private String title;

    private List<Category> categories;

    private String description;

    private List<Instructor> instructors;

    private String thumbnail;

    /**
     * Kept as a String, so the JSON text for total_duration is passed through as given, without
     * parsing.
     */
    @SerializedName("total_duration")
    private String totalDuration;

    @SerializedName("total_pdf_pages")
    private int totalPdfPages;

    @SerializedName("total_pac_point")
    private int totalPacPoint;

    @SerializedName("total_price")
    private int totalPrice;

    private int discount;

    private int price;

    /**
     * put_total_price and put_price are keys separate from total_price and price. This class never
     * derives one from another; each value comes straight from the JSON or a setter.
     */
    @SerializedName("put_total_price")
    private int putTotalPrice;

    @SerializedName("put_price")
    private int putPrice;

    /**
     * Plain booleans with no annotation. A JSON key that is absent leaves them at the Java
     * default, false.
     */
    private boolean completed;

    private boolean followed;

    private boolean enrolled;

    @SerializedName("community_redeemable")
    private boolean communityRedeemable;

    private List<Course> courses;

    /**
     * course_count and completed_count arrive as numbers of their own. Nothing here checks them
     * against the size of courses.
     */
    @SerializedName("course_count")
    private int courseCount;

    @SerializedName("completed_count")
    private int completedCount;

    /**
     * Another LearningPath nested inside this one. Both Gson and the Parcel code recurse into it,
     * so each level of bonus item adds one more nested object.
     */
    @SerializedName("bonus_item")
    private LearningPath bonusItem;

    private int score;

    @SerializedName("user_cashback")
    private int userCashback;

    /**
     * Lets Gson create an instance and then set its fields; callers can also build a path by hand
     * through the setters.
     */
    public LearningPath() {
    }

    public LearningPath getBonusItem() {
        return bonusItem;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it alter this path.
     */
    public List<Category> getCategories() {
        return categories;
    }

    public int getCompletedCount() {
        return completedCount;
    }

    public int getCourseCount() {
        return courseCount;
    }

    public List<Course> getCourses() {
        return courses;
    }

    public String getDescription() {
        return description;
    }

    public int getDiscount() {
        return discount;
    }

    public List<Instructor> getInstructors() {
        return instructors;
    }

    public int getPrice() {
        return price;
    }

    public int getPutPrice() {
        return putPrice;
    }

    public int getPutTotalPrice() {
        return putTotalPrice;
    }

    public int getScore() {
        return score;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getTitle() {
        return title;
    }

    public String getTotalDuration() {
        return totalDuration;
    }

    public int getTotalPacPoint() {
        return totalPacPoint;
    }

    public int getTotalPdfPages() {
        return totalPdfPages;
    }

    public int getTotalPrice() {
        return totalPrice;
    }

    public int getUserCashback() {
        return userCashback;
    }

    public String getUuid() {
        return uuid;
    }

    public boolean isCommunityRedeemable() {
        return communityRedeemable;
    }

    public boolean isCompleted() {
        return completed;
    }

    public boolean isEnrolled() {
        return enrolled;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setBonusItem(LearningPath bonusItem) {
        this.bonusItem = bonusItem;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    public void setCommunityRedeemable(boolean communityRedeemable) {
        this.communityRedeemable = communityRedeemable;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public void setCompletedCount(int completedCount) {
        this.completedCount = completedCount;
    }

    public void setCourseCount(int courseCount) {
        this.courseCount = courseCount;
    }

    public void setCourses(List<Course> courses) {
        this.courses = courses;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public void setEnrolled(boolean enrolled) {
        this.enrolled = enrolled;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public void setInstructors(List<Instructor> instructors) {
        this.instructors = instructors;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setPutPrice(int putPrice) {
        this.putPrice = putPrice;
    }

    public void setPutTotalPrice(int putTotalPrice) {
        this.putTotalPrice = putTotalPrice;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalDuration(String totalDuration) {
        this.totalDuration = totalDuration;
    }

    public void setTotalPacPoint(int totalPacPoint) {
        this.totalPacPoint = totalPacPoint;
    }

    public void setTotalPdfPages(int totalPdfPages) {
        this.totalPdfPages = totalPdfPages;
    }

    public void setTotalPrice(int totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setUserCashback(int userCashback) {
        this.userCashback = userCashback;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String toString() {
        return "LearningPath{" +
                "uuid='" + uuid + '\'' +
                ", title='" + title + '\'' +
                ", categories=" + categories +
                ", description='" + description + '\'' +
                ", instructors=" + instructors +
                ", thumbnail='" + thumbnail + '\'' +
                ", totalDuration='" + totalDuration + '\'' +
                ", totalPdfPages=" + totalPdfPages +
                ", totalPacPoint=" + totalPacPoint +
                ", totalPrice=" + totalPrice +
                ", discount=" + discount +
                ", price=" + price +
                ", putTotalPrice=" + putTotalPrice +
                ", putPrice=" + putPrice +
                ", completed=" + completed +
                ", followed=" + followed +
                ", enrolled=" + enrolled +
                ", communityRedeemable=" + communityRedeemable +
                ", courses=" + courses +
                ", courseCount=" + courseCount +
                ", completedCount=" + completedCount +
                ", bonusItem=" + bonusItem +
                ", score=" + score +
                '}';
    }

    @Override
    public int describeContents() {
        // 0 means none of the written values are file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the Parcel layout and must match the constructor field for field, from
        // uuid through userCashback.
        dest.writeString(this.uuid);
        dest.writeString(this.title);
        // writeTypedList writes the list size and then each Category through its own
        // writeToParcel; the constructor reads it back with Category.CREATOR.
        dest.writeTypedList(this.categories);
        dest.writeString(this.description);
        dest.writeTypedList(this.instructors);
        dest.writeString(this.thumbnail);
        dest.writeString(this.totalDuration);
        dest.writeInt(this.totalPdfPages);
        dest.writeInt(this.totalPacPoint);
        dest.writeInt(this.totalPrice);
        dest.writeInt(this.discount);
        dest.writeInt(this.price);
        dest.writeInt(this.putTotalPrice);
        dest.writeInt(this.putPrice);
        // Each flag takes one byte, 1 for true and 0 for false. The constructor treats any nonzero
        // byte as true.
        dest.writeByte(this.completed ? (byte) 1 : (byte) 0);
        dest.writeByte(this.followed ? (byte) 1 : (byte) 0);
        dest.writeByte(this.enrolled ? (byte) 1 : (byte) 0);
        dest.writeByte(this.communityRedeemable ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.courses);
        dest.writeInt(this.courseCount);
        dest.writeInt(this.completedCount);
        // writeParcelable records the class name ahead of the nested path's own fields, which is
        // why the reader has to pass a class loader to resolve it.
        dest.writeParcelable(this.bonusItem, flags);
        dest.writeInt(this.score);
        dest.writeInt(this.userCashback);
    }

    protected LearningPath(Parcel in) {
        this.uuid = in.readString();
        this.title = in.readString();
        // Category.CREATOR rebuilds each element, matching the writeTypedList call on the write
        // side.
        this.categories = in.createTypedArrayList(Category.CREATOR);
        this.description = in.readString();
        this.instructors = in.createTypedArrayList(Instructor.CREATOR);
        this.thumbnail = in.readString();
        this.totalDuration = in.readString();
        this.totalPdfPages = in.readInt();
        this.totalPacPoint = in.readInt();
        this.totalPrice = in.readInt();
        this.discount = in.readInt();
        this.price = in.readInt();
        this.putTotalPrice = in.readInt();
        this.putPrice = in.readInt();
        this.completed = in.readByte() != 0;
        this.followed = in.readByte() != 0;
        this.enrolled = in.readByte() != 0;
        this.communityRedeemable = in.readByte() != 0;
        // Read at the same point in the stream where writeToParcel wrote the courses, after the
        // four flag bytes.
        this.courses = in.createTypedArrayList(Course.CREATOR);
        this.courseCount = in.readInt();
        this.completedCount = in.readInt();
        // LearningPath's class loader resolves the class name stored for the nested bonus path;
        // that path is rebuilt through this same constructor.
        this.bonusItem = in.readParcelable(LearningPath.class.getClassLoader());
        this.score = in.readInt();
        this.userCashback = in.readInt();
    }

    /**
     * The static CREATOR the platform looks up by name. createFromParcel hands off to the
     * protected Parcel constructor.
     */
    public static final Creator<LearningPath> CREATOR = new Creator<LearningPath>() {
        @Override
        public LearningPath createFromParcel(Parcel source) {
            return new LearningPath(source);
        }

        @Override
        public LearningPath[] newArray(int size) {
            return new LearningPath[size];
        }
    };
}
