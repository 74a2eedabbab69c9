/*
 * Holds one course record as a plain bean that Gson fills from JSON, that callers read and change
 * through getters and setters, and that Android can pass between components as a Parcelable. Keys
 * come from @SerializedName where present, and from the field name otherwise under Gson's default
 * naming. writeToParcel and the Parcel constructor walk the same fields in the same fixed order.
 * Nested objects go as parcelables, lists go as typed lists, and booleans go as single bytes.
 * CREATOR is the hook the framework calls to rebuild a Course from a Parcel, and toString renders
 * every field into one string.
 */
package id.co.dorvefen.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Course implements Parcelable {
    /**
     * Two distinct int values, 0 and 1, that are also returned unchanged by the static getters
     * getCourseOnline and getCourseEvent.
     */
    public static final int COURSE_ONLINE = 0;
    public static final int COURSE_EVENT = 1;

    private String uuid;
    /**
     * The annotation maps a snake_case JSON key onto this camelCase field. Unannotated fields such
     * as uuid or title are matched by their own names.
     */
    @SerializedName("category_id") private int categoryId;
    private String title;
    private String instructor;
    @SerializedName("instructor_detail") private String instructorDetail;
    @SerializedName("instructor_avatar") private String instructorAvatar;
    /**
     * The instructor data exists twice: as the plain strings above and as this Instructor object.
     * Each copy is stored, parcelled and printed on its own, and nothing here keeps the two in
     * step.
     */
    private Instructor lecturer;
    /**
     * Prices come as ints paired with ready-made text versions (priceText, finalPriceText). The
     * class never derives finalPrice from price and discount; each value is kept exactly as
     * received or set.
     */
    private int price;
    @SerializedName("price_text") private String priceText;
    @SerializedName("final_price") private int finalPrice;
    @SerializedName("final_price_text") private String finalPriceText;
    /**
     * The annotation names the same key the field name would already match.
     */
    @SerializedName("discount") private int discount;
    private String description;
    @SerializedName("created_at") private String createdAt;
    @SerializedName("updated_at") private String updatedAt;
    private String thumbnail;
    @SerializedName("course_image") private String courseImage;
    private Category category;
    /**
     * The class declares no field initialisers, so a key missing from the JSON leaves its field at
     * the Java default: false for booleans, 0 for numbers, and null for strings, objects and
     * lists.
     */
    private boolean enrolled;
    private boolean completed;
    private int status;
    private boolean favourites;
    @SerializedName("voucher_redeemable") private boolean voucherRedeemable;
    /**
     * May be null when the key is absent. writeTypedList writes a null list as a count of -1, and
     * createTypedArrayList turns that back into null, so null survives a parcel round trip. An
     * empty list comes back as a new empty ArrayList.
     */
    private List<Module> modules;
    private int type;
    private String location;
    private int progress;
    @SerializedName("final_grade") private int finalGrade;
    @SerializedName("pac_point") private int pacPoint;
    @SerializedName("put_price") private int putPrice;
    @SerializedName("user_cashback") private int userCashback;
    @SerializedName("community_redeemable") private boolean communityRedeemable;
    @SerializedName("required_courses") private List<RequiredCourse> requiredCourses;
    private boolean locked;
    private int cashback;
    private List<Category> categories;
    @SerializedName("learning_path") private LearningPath learningPath;
    @SerializedName("ask_to_review") private boolean askToReview;
    /**
     * The JSON key has_reviewed lands in a field named reviewed, so the accessors are isReviewed
     * and setReviewed rather than names built from the key.
     */
    @SerializedName("has_reviewed") private boolean reviewed;
    @SerializedName("show_certificate") private boolean showCertificate;
    /**
     * The only float field in the class, so it is the one value parcelled with writeFloat and
     * readFloat.
     */
    @SerializedName("user_rating") private float userRating;
    @SerializedName("score") private int score;

    public int getCashback() {
        return cashback;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public Category getCategory() {
        return category;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getCourseImage() {
        return courseImage;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getDescription() {
        return description;
    }

    public int getDiscount() {
        return discount;
    }

    public int getFinalGrade() {
        return finalGrade;
    }

    public int getFinalPrice() {
        return finalPrice;
    }

    public String getFinalPriceText() {
        return finalPriceText;
    }

    public String getInstructor() {
        return instructor;
    }

    public String getInstructorAvatar() {
        return instructorAvatar;
    }

    public String getInstructorDetail() {
        return instructorDetail;
    }

    public LearningPath getLearningPath() {
        return learningPath;
    }

    public Instructor getLecturer() {
        return lecturer;
    }

    public String getLocation() {
        return location;
    }

    public List<Module> getModules() {
        return modules;
    }

    public int getPacPoint() {
        return pacPoint;
    }

    public int getPrice() {
        return price;
    }

    public String getPriceText() {
        return priceText;
    }

    public int getProgress() {
        return progress;
    }

    public int getPutPrice() {
        return putPrice;
    }

    public List<RequiredCourse> getRequiredCourses() {
        return requiredCourses;
    }

    public int getScore() {
        return score;
    }

    public int getStatus() {
        return status;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public int getUserCashback() {
        return userCashback;
    }

    public float getUserRating() {
        return userRating;
    }

    public String getUuid() {
        return uuid;
    }

    public boolean isAskToReview() {
        return askToReview;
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

    public boolean isFavourites() {
        return favourites;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isReviewed() {
        return reviewed;
    }

    public boolean isShowCertificate() {
        return showCertificate;
    }

    public boolean isVoucherRedeemable() {
        return voucherRedeemable;
    }

    public void setAskToReview(boolean askToReview) {
        this.askToReview = askToReview;
    }

    public void setCashback(int cashback) {
        this.cashback = cashback;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setCommunityRedeemable(boolean communityRedeemable) {
        this.communityRedeemable = communityRedeemable;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public void setCourseImage(String courseImage) {
        this.courseImage = courseImage;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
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

    public void setFavourites(boolean favourites) {
        this.favourites = favourites;
    }

    public void setFinalGrade(int finalGrade) {
        this.finalGrade = finalGrade;
    }

    public void setFinalPrice(int finalPrice) {
        this.finalPrice = finalPrice;
    }

    public void setFinalPriceText(String finalPriceText) {
        this.finalPriceText = finalPriceText;
    }

    public void setInstructor(String instructor) {
        this.instructor = instructor;
    }

    public void setInstructorAvatar(String instructorAvatar) {
        this.instructorAvatar = instructorAvatar;
    }

    public void setInstructorDetail(String instructorDetail) {
        this.instructorDetail = instructorDetail;
    }

    public void setLearningPath(LearningPath learningPath) {
        this.learningPath = learningPath;
    }

    public void setLecturer(Instructor lecturer) {
        this.lecturer = lecturer;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setModules(List<Module> modules) {
        this.modules = modules;
    }

    public void setPacPoint(int pacPoint) {
        this.pacPoint = pacPoint;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setPriceText(String priceText) {
        this.priceText = priceText;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setPutPrice(int putPrice) {
        this.putPrice = putPrice;
    }

    public void setRequiredCourses(List<RequiredCourse> requiredCourses) {
        this.requiredCourses = requiredCourses;
    }

    public void setReviewed(boolean reviewed) {
        this.reviewed = reviewed;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setShowCertificate(boolean showCertificate) {
        this.showCertificate = showCertificate;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUserCashback(int userCashback) {
        this.userCashback = userCashback;
    }

    public void setUserRating(float userRating) {
        this.userRating = userRating;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setVoucherRedeemable(boolean voucherRedeemable) {
        this.voucherRedeemable = voucherRedeemable;
    }

    /**
     * Concatenates every field in declaration order. Strings are wrapped in single quotes, while
     * numbers, booleans, nested objects and lists use their own string forms. A null field prints
     * as the word null instead of throwing.
     */
    @Override
    public String toString() {
        return "Course{" +
                "uuid='" + uuid + '\'' +
                ", categoryId=" + categoryId +
                ", title='" + title + '\'' +
                ", instructor='" + instructor + '\'' +
                ", instructorDetail='" + instructorDetail + '\'' +
                ", instructorAvatar='" + instructorAvatar + '\'' +
                ", lecturer=" + lecturer +
                ", price=" + price +
                ", priceText='" + priceText + '\'' +
                ", finalPrice=" + finalPrice +
                ", finalPriceText='" + finalPriceText + '\'' +
                ", discount=" + discount +
                ", description='" + description + '\'' +
                ", createdAt='" + createdAt + '\'' +
                ", updatedAt='" + updatedAt + '\'' +
                ", thumbnail='" + thumbnail + '\'' +
                ", courseImage='" + courseImage + '\'' +
                ", category=" + category +
                ", enrolled=" + enrolled +
                ", completed=" + completed +
                ", status=" + status +
                ", favourites=" + favourites +
                ", voucherRedeemable=" + voucherRedeemable +
                ", modules=" + modules +
                ", type=" + type +
                ", location='" + location + '\'' +
                ", progress=" + progress +
                ", finalGrade=" + finalGrade +
                ", pacPoint=" + pacPoint +
                ", putPrice=" + putPrice +
                ", userCashback=" + userCashback +
                ", communityRedeemable=" + communityRedeemable +
                ", requiredCourses=" + requiredCourses +
                ", locked=" + locked +
                ", cashback=" + cashback +
                ", categories=" + categories +
                ", learningPath=" + learningPath +
                ", askToReview=" + askToReview +
                ", reviewed=" + reviewed +
                ", showCertificate=" + showCertificate +
                ", userRating=" + userRating +
                ", score=" + score +
                '}';
    }

    /**
     * Static accessors for the two constants. They need no instance and return 0 and 1
     * respectively.
     */
    public static int getCourseOnline() {
        return COURSE_ONLINE;
    }

    public static int getCourseEvent() {
        return COURSE_EVENT;
    }

    /**
     * Rebuilds a Course by reading values in exactly the order writeToParcel wrote them. Parcel
     * data carries no field names, so adding, removing or reordering a field in one method without
     * the other shifts every later read. For example, swapping the uuid and categoryId reads would
     * make readString consume bytes that were written as an int.
     */
    protected Course(Parcel in) {
        uuid = in.readString();
        categoryId = in.readInt();
        title = in.readString();
        instructor = in.readString();
        instructorDetail = in.readString();
        instructorAvatar = in.readString();
        // The class loader lets the framework resolve the class name stored by writeParcelable. A
        // null lecturer written on the other side reads back as null.
        lecturer = in.readParcelable(Instructor.class.getClassLoader());
        price = in.readInt();
        priceText = in.readString();
        finalPrice = in.readInt();
        finalPriceText = in.readString();
        discount = in.readInt();
        description = in.readString();
        createdAt = in.readString();
        updatedAt = in.readString();
        thumbnail = in.readString();
        courseImage = in.readString();
        category = in.readParcelable(Category.class.getClassLoader());
        // Booleans travel as one byte each. The writer only ever uses 1 or 0, and the reader
        // treats any non-zero byte as true.
        enrolled = in.readByte() != 0;
        completed = in.readByte() != 0;
        status = in.readInt();
        favourites = in.readByte() != 0;
        voucherRedeemable = in.readByte() != 0;
        // Pairs with writeTypedList on the writing side. Because typed lists store no class names,
        // the element's CREATOR must be supplied here, and the list must hold Module items.
        modules = in.createTypedArrayList(Module.CREATOR);
        type = in.readInt();
        location = in.readString();
        progress = in.readInt();
        finalGrade = in.readInt();
        pacPoint = in.readInt();
        putPrice = in.readInt();
        userCashback = in.readInt();
        communityRedeemable = in.readByte() != 0;
        // RequiredCourse elements are rebuilt through that type's CREATOR, following the same
        // typed-list rule as the modules list.
        requiredCourses = in.createTypedArrayList(RequiredCourse.CREATOR);
        locked = in.readByte() != 0;
        cashback = in.readInt();
        categories = in.createTypedArrayList(Category.CREATOR);
        // The last nested object in the stream. The reads that follow must match the four trailing
        // writes: three boolean bytes, one float and one int.
        learningPath = in.readParcelable(LearningPath.class.getClassLoader());
        askToReview = in.readByte() != 0;
        reviewed = in.readByte() != 0;
        showCertificate = in.readByte() != 0;
        userRating = in.readFloat();
        score = in.readInt();
    }

    /**
     * The framework looks this static field up by the name CREATOR to unparcel a Course. Removing
     * or renaming it breaks unparcelling even though nothing in this class calls it.
     */
    public static final Creator<Course> CREATOR = new Creator<Course>() {
        @Override
        public Course createFromParcel(Parcel in) {
            return new Course(in);
        }

        @Override
        public Course[] newArray(int size) {
            // Allocates an array of the requested size whose slots are all null. The framework
            // fills it in when it unparcels Course arrays.
            return new Course[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor, which is the only content flag this
     * method reports.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uuid);
        dest.writeInt(categoryId);
        dest.writeString(title);
        dest.writeString(instructor);
        dest.writeString(instructorDetail);
        dest.writeString(instructorAvatar);
        // writeParcelable stores the object's class name before its contents. This is why the
        // reading side must pass a class loader to readParcelable.
        dest.writeParcelable(lecturer, flags);
        dest.writeInt(price);
        dest.writeString(priceText);
        dest.writeInt(finalPrice);
        dest.writeString(finalPriceText);
        dest.writeInt(discount);
        dest.writeString(description);
        dest.writeString(createdAt);
        dest.writeString(updatedAt);
        dest.writeString(thumbnail);
        dest.writeString(courseImage);
        dest.writeParcelable(category, flags);
        // true is written as 1 and false as 0, one byte per flag, matching the != 0 test on the
        // reading side.
        dest.writeByte((byte) (enrolled ? 1 : 0));
        dest.writeByte((byte) (completed ? 1 : 0));
        dest.writeInt(status);
        dest.writeByte((byte) (favourites ? 1 : 0));
        dest.writeByte((byte) (voucherRedeemable ? 1 : 0));
        // Writes the element count followed by each Module, with no class names. A null list is
        // written as count -1.
        dest.writeTypedList(modules);
        dest.writeInt(type);
        dest.writeString(location);
        dest.writeInt(progress);
        dest.writeInt(finalGrade);
        dest.writeInt(pacPoint);
        dest.writeInt(putPrice);
        dest.writeInt(userCashback);
        dest.writeByte((byte) (communityRedeemable ? 1 : 0));
        dest.writeTypedList(requiredCourses);
        dest.writeByte((byte) (locked ? 1 : 0));
        dest.writeInt(cashback);
        dest.writeTypedList(categories);
        // The order from here to the end must stay identical to the tail of the Parcel
        // constructor.
        dest.writeParcelable(learningPath, flags);
        dest.writeByte((byte) (askToReview ? 1 : 0));
        dest.writeByte((byte) (reviewed ? 1 : 0));
        dest.writeByte((byte) (showCertificate ? 1 : 0));
        dest.writeFloat(userRating);
        dest.writeInt(score);
    }
}
