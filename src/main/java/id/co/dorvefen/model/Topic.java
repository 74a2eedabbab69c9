/*
 * Describes one lesson topic inside a module: its position, text, and a resource with its URLs,
 * length and MIME type, plus lock, completion and last-access state. Gson fills it from JSON, with
 * @SerializedName mapping snake_case keys such as module_id onto camelCase fields. It is also a
 * Parcelable: the parcel constructor and writeToParcel handle all fourteen fields in one fixed
 * order, carrying the nullable Date as a long. The STARTED/PAUSED/FINISHED and TYPE_ constants are
 * plain int codes, and no code here compares resourceType against them.
 */
package id.co.dorvefen.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class Topic implements Parcelable {

    /**
     * Status codes starting at 1; no field in this class stores them.
     */
    public static final int STARTED = 1;
    public static final int PAUSED = 2;
    public static final int FINISHED = 3;


    /**
     * Resource kind codes 1 to 4, named like resourceType; nothing here enforces that resourceType
     * holds one of them.
     */
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_AUDIO = 2;
    public static final int TYPE_TEXT = 3;
    public static final int TYPE_QUIZ = 4;

    /**
     * Public no-argument constructor for building an empty Topic and filling it through setters;
     * the Parcel constructor is protected.
     */
    public Topic() {
    }


    private int id;

    private String uuid;

    @SerializedName("module_id")
    private int moduleId;

    private int order;

    private String title;

    private String description;

    @SerializedName("resource_type")
    private int resourceType;

    /**
     * Kept as a string rather than a number, so its format is whatever the JSON supplies.
     */
    @SerializedName("resource_length")
    private String resourceLength;

    @SerializedName("resource_url")
    private String resourceUrl;

    @SerializedName("download_url")
    private String downloadUrl;

    @SerializedName("resource_mime")
    private String resourceMime;

    private boolean locked;

    private boolean completed;

    /**
     * Null when the JSON lacks last_accessed; parceled as milliseconds, with -1 standing for null.
     */
    @SerializedName("last_accessed")
    private Date lastAccessed;

    /**
     * Mirror of writeToParcel: ints, strings and bytes come back in the same sequence, and
     * booleans come back as nonzero bytes.
     */
    protected Topic(Parcel in) {
        id = in.readInt();
        uuid = in.readString();
        moduleId = in.readInt();
        order = in.readInt();
        title = in.readString();
        description = in.readString();
        resourceType = in.readInt();
        resourceLength = in.readString();
        resourceUrl = in.readString();
        downloadUrl = in.readString();
        resourceMime = in.readString();
        locked = in.readByte() != 0;
        completed = in.readByte() != 0;
        // -1 is the marker writeToParcel uses for a missing date, so it is turned back into null;
        // any other value is milliseconds since the epoch, passed straight to new Date.
        long tmpLastAccessed = in.readLong();
        lastAccessed = tmpLastAccessed == -1 ? null : new Date(tmpLastAccessed);
    }

    public static final Creator<Topic> CREATOR = new Creator<Topic>() {
        @Override
        public Topic createFromParcel(Parcel in) {
            return new Topic(in);
        }

        @Override
        public Topic[] newArray(int size) {
            return new Topic[size];
        }
    };

    public String getDescription() {
        return description;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public int getId() {
        return id;
    }

    public Date getLastAccessed() {
        return lastAccessed;
    }

    public int getModuleId() {
        return moduleId;
    }

    public int getOrder() {
        return order;
    }

    public String getResourceLength() {
        return resourceLength;
    }

    public String getResourceMime() {
        return resourceMime;
    }

    public int getResourceType() {
        return resourceType;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getUuid() {
        return uuid;
    }

    public boolean isCompleted() {
        return completed;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLastAccessed(Date lastAccessed) {
        this.lastAccessed = lastAccessed;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setResourceLength(String resourceLength) {
        this.resourceLength = resourceLength;
    }

    public void setResourceMime(String resourceMime) {
        this.resourceMime = resourceMime;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String toString() {
        return "Topic{" +
                "id=" + id +
                ", uuid='" + uuid + '\'' +
                ", moduleId=" + moduleId +
                ", order=" + order +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", resourceType=" + resourceType +
                ", resourceLength='" + resourceLength + '\'' +
                ", resourceUrl='" + resourceUrl + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", resourceMime='" + resourceMime + '\'' +
                ", locked=" + locked +
                ", completed=" + completed +
                ", lastAccessed=" + lastAccessed +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here is the wire format read by the parcel constructor; inserting a write
     * anywhere shifts every later read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(uuid);
        dest.writeInt(moduleId);
        dest.writeInt(order);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeInt(resourceType);
        dest.writeString(resourceLength);
        dest.writeString(resourceUrl);
        dest.writeString(downloadUrl);
        dest.writeString(resourceMime);
        dest.writeByte((byte) (locked ? 1 : 0));
        dest.writeByte((byte) (completed ? 1 : 0));
        // getTime() gives milliseconds since the epoch; a null date is written as -1 so the reader
        // can restore null.
        dest.writeLong(lastAccessed != null ? lastAccessed.getTime() : -1L);
    }
}
