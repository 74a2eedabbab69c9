/*
 * Holds one course entry (id, title, instructor, integer price, thumbnail and three flags) and
 * lets it travel between Android components as a Parcelable. The parcel constructor and
 * writeToParcel move the same eight fields in the same order. A field added to one must be added
 * at the same position in the other, or every later field is read from the wrong bytes. Setters
 * change only the in-memory copy.
 */
package id.co.dorvefen.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RequiredCourse implements Parcelable {

    private String uuid;
    private String title;
    private String instructor;
    private int price;
    private String thumbnail;
    private boolean enrolled;
    private boolean best_seller;
    private boolean completed;

    /**
     * Reads fields in exactly the order writeToParcel wrote them; each boolean arrives as one
     * byte, where any nonzero value means true.
     */
    protected RequiredCourse(Parcel in) {
        uuid = in.readString();
        title = in.readString();
        instructor = in.readString();
        price = in.readInt();
        thumbnail = in.readString();
        enrolled = in.readByte() != 0;
        best_seller = in.readByte() != 0;
        completed = in.readByte() != 0;
    }

    /**
     * Used by the platform to rebuild instances from a Parcel; newArray only allocates an array of
     * nulls of the given size.
     */
    public static final Creator<RequiredCourse> CREATOR = new Creator<RequiredCourse>() {
        @Override
        public RequiredCourse createFromParcel(Parcel in) {
            return new RequiredCourse(in);
        }

        @Override
        public RequiredCourse[] newArray(int size) {
            return new RequiredCourse[size];
        }
    };

    public String getInstructor() {
        return instructor;
    }

    public int getPrice() {
        return price;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getTitle() {
        return title;
    }

    public String getUuid() {
        return uuid;
    }

    public boolean isBest_seller() {
        return best_seller;
    }

    public boolean isCompleted() {
        return completed;
    }

    public boolean isEnrolled() {
        return enrolled;
    }

    public void setBest_seller(boolean best_seller) {
        this.best_seller = best_seller;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public void setEnrolled(boolean enrolled) {
        this.enrolled = enrolled;
    }

    public void setInstructor(String instructor) {
        this.instructor = instructor;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String toString() {
        return "RequiredCourse{" +
                "uuid='" + uuid + '\'' +
                ", title='" + title + '\'' +
                ", instructor='" + instructor + '\'' +
                ", price=" + price +
                ", thumbnail='" + thumbnail + '\'' +
                ", enrolled=" + enrolled +
                ", best_seller=" + best_seller +
                ", completed=" + completed +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the strings, then the price as an int, then each boolean as byte 1 or 0; for example
     * enrolled=true, best_seller=false, completed=true ends the parcel with bytes 1, 0, 1.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uuid);
        dest.writeString(title);
        dest.writeString(instructor);
        dest.writeInt(price);
        dest.writeString(thumbnail);
        dest.writeByte((byte) (enrolled ? 1 : 0));
        dest.writeByte((byte) (best_seller ? 1 : 0));
        dest.writeByte((byte) (completed ? 1 : 0));
    }
}
