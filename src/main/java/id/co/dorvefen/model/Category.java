/*
 * Holds a course category as Gson reads it from JSON. A category has an id, name, parent id, icon
 * URL, its available courses, and subcategories of the same type. It can be passed as a
 * Parcelable. Courses are written through Course.CREATOR, and subcategories through this class's
 * own CREATOR, so nested categories are written and read recursively. Writing and reading follow
 * one fixed field order.
 */
package id.co.dorvefen.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Category implements Parcelable {
    private int id;
    private String name;
    /**
     * When parent_id is missing from the JSON, this int stays at 0.
     */
    @SerializedName("parent_id")
    private int parentId;
    @SerializedName("icon_url")
    private String iconUrl;
    @SerializedName("available_courses")
    private List<Course> availableCourses;
    /**
     * Each item is another Category, so this list can nest to any depth.
     */
    private List<Category> subcategories;
    @SerializedName("courses_count")
    private int coursesCount;

    public Category() {
    }

    public List<Course> getAvailableCourses() {
        return availableCourses;
    }

    public int getCoursesCount() {
        return coursesCount;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getParentId() {
        return parentId;
    }

    public List<Category> getSubcategories() {
        return subcategories;
    }

    public void setAvailableCourses(List<Course> availableCourses) {
        this.availableCourses = availableCourses;
    }

    public void setCoursesCount(int coursesCount) {
        this.coursesCount = coursesCount;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setSubcategories(List<Category> subcategories) {
        this.subcategories = subcategories;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeString(name);
        parcel.writeInt(parentId);
        parcel.writeString(iconUrl);
        // writeTypedList records a null list as absent, and createTypedArrayList then reads it
        // back as null, not as an empty list.
        parcel.writeTypedList(availableCourses);
        // Each subcategory writes its own subcategories in turn, through this same method.
        parcel.writeTypedList(subcategories);
        parcel.writeInt(coursesCount);
    }

    /**
     * Reads in the same order as writeToParcel: id, name, parentId, iconUrl, courses,
     * subcategories, coursesCount.
     */
    protected Category(Parcel parcel){
        this.id = parcel.readInt();
        this.name = parcel.readString();
        this.parentId = parcel.readInt();
        this.iconUrl = parcel.readString();
        this.availableCourses = parcel.createTypedArrayList(Course.CREATOR);
        this.subcategories = parcel.createTypedArrayList(Category.CREATOR);
        this.coursesCount = parcel.readInt();
    }

    /**
     * Returns the same CREATOR instance as the field below.
     */
    public static Parcelable.Creator<Category> getCREATOR() {
        return CREATOR;
    }

    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel parcel) {
            return new Category(parcel);
        }

        @Override
        public Category[] newArray(int i) {
            return new Category[i];
        }
    };
}
