/*
 * Holds one FAQ entry: a title, a list of FAQContent items, a published flag, a sort order and
 * timestamps, as filled by Gson from JSON. It is passed between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor share one field order, and the two Dates
 * travel as epoch milliseconds with -1 for null.
 */
package id.co.dorvefen.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

public class FAQ implements Parcelable {
    private int faqId;
    private String title;
    private List<FAQContent> contents;
    @SerializedName("is_published")
    private boolean isPublished;
    /**
     * Sort position, kept as given. Nothing in this class sorts by it.
     */
    private int order;
    @SerializedName("created_at")
    private Date createdAt;
    @SerializedName("updated_at")
    private Date updatedAt;

    public FAQ () {

    }

    public List<FAQContent> getContents() {
        return contents;
    }
    public Date getCreatedAt() {
        return createdAt;
    }
    public int getId() {
        return faqId;
    }
    public int getOrder() {
        return order;
    }
    public String getTitle() {
        return title;
    }
    public Date getUpdatedAt() {
        return updatedAt;
    }
    public boolean isPublished() {
        return isPublished;
    }

    public void setContents(List<FAQContent> contents) {
        this.contents = contents;
    }
    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }
    public void setId(int faqId) {
        this.faqId = faqId;
    }
    public void setOrder(int order) {
        this.order = order;
    }
    public void setPublished(boolean published) {
        isPublished = published;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    @Override
    public String toString () {
        return "FAQ{" +
                "id=" + faqId +
                ", title='" + title + '\'' +
                ", contents=" + contents +
                ", isPublished=" + isPublished +
                ", order=" + order +
                ", createdAt=" + createdAt +
                ", updatedAt=" + updatedAt +
                '}';
    }

    @Override
    public int describeContents () {
        return 0;
    }

    @Override
    public void writeToParcel (Parcel dest, int flags) {
        dest.writeInt(this.faqId);
        dest.writeString(this.title);
        // Each FAQContent is written through its own writeToParcel. The constructor rebuilds them
        // with FAQContent.CREATOR.
        dest.writeTypedList(this.contents);
        dest.writeByte(this.isPublished ? (byte) 1 : (byte) 0);
        dest.writeInt(this.order);
        // -1 stands for a null createdAt or updatedAt.
        dest.writeLong(this.createdAt != null ? this.createdAt.getTime() : -1);
        dest.writeLong(this.updatedAt != null ? this.updatedAt.getTime() : -1);
    }

    /**
     * Reads back in the writeToParcel order: id, title, contents, flag, order, then the two dates.
     */
    protected FAQ (Parcel in) {
        this.faqId = in.readInt();
        this.title = in.readString();
        this.contents = in.createTypedArrayList(FAQContent.CREATOR);
        this.isPublished = in.readByte() != 0;
        this.order = in.readInt();
        long tmpCreatedAt = in.readLong();
        this.createdAt = tmpCreatedAt == -1 ? null : new Date(tmpCreatedAt);
        long tmpUpdatedAt = in.readLong();
        this.updatedAt = tmpUpdatedAt == -1 ? null : new Date(tmpUpdatedAt);
    }

    public static final Parcelable.Creator<FAQ> CREATOR = new Parcelable.Creator<FAQ>() {
        @Override
        public FAQ createFromParcel (Parcel source) {
            return new FAQ(source);
        }

        @Override
        public FAQ[] newArray (int size) {
            return new FAQ[size];
        }
    };
}
