/*
 * Holds one event as it arrives in JSON and as it is passed between Android components as a
 * Parcelable. Gson fills the fields, and @SerializedName maps the snake_case keys onto the
 * camelCase fields. The getters then derive a status label, a type label and the price to charge
 * from those fields. getRealPrice relies on isEarlyBirdEligible, which reads the device clock on
 * every call, so the same object can report a different price later. writeToParcel and the Parcel
 * constructor must handle the fields in exactly the same order, and CREATOR is the entry point
 * Android uses to rebuild the object.
 */
package id.co.dorvefen.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class Event implements Parcelable {
    //---------------------------------------------------------------
    // Event Type Define
    //---------------------------------------------------------------
    public static final int    STANDARD                         = 1;
    /**
     * Type codes, with STANDARD as 1 and SPECIAL and BUNDLE following. getTypeAsString gives each
     * of the three its own label and gives any other value a generic one.
     */
    public static final int    SPECIAL                          = 2;
    public static final int    BUNDLE                           = 3;
    //---------------------------------------------------------------
    // Event Status Define
    //---------------------------------------------------------------
    public static final int    OPEN                             = 99;
    public static final int    CLOSED                           = 100;
    public static final int    FINISHED                         = 101;
    /**
     * SOLD_OUT is 98, below OPEN at 99, so the status codes do not follow the event's lifecycle.
     * Compare them with == as getStatusMessage does, never as a numeric range.
     */
    public static final int    SOLD_OUT                         = 98;

    /**
     * Category codes 20 to 27, separate from the type and status ranges. The category field itself
     * holds an EventCategory object, not one of these ints.
     */
    public static final int CAT_VAGANZA = 20;
    public static final int CAT_SPT = 21;
    public static final int CAT_DISCOVERY = 22;
    public static final int CAT_OPT = 23;
    public static final int CAT_REGULAR = 24;
    public static final int CAT_LEADER = 25;
    public static final int CAT_INTERNAL = 26;
    public static final int CAT_VISION = 27;

    private String uuid;
    private int status;
    private int type;
    private String title;
    private String description;
    private String organizer;
    /**
     * Start and end of the event. A null Date is written to a Parcel as -1 and read back as null.
     */
    @SerializedName("held_at")
    private Date heldAt;
    @SerializedName("held_to")
    private Date heldTo;
    /**
     * Normal price. getRealPrice returns this unless isEarlyBirdEligible holds.
     */
    @SerializedName("ticket_price")
    private int ticketPrice;
    /**
     * Early-bird deadline. The early price applies only while the current time is strictly before
     * this instant.
     */
    @SerializedName("early_ticket_date")
    private Date earlyTicketDate;
    @SerializedName("early_ticket_price")
    private int earlyTicketPrice;
    @SerializedName("pac_point")
    private int pacPoint;
    private int cashback;
    @SerializedName("sop_detail")
    private String sopDetail;
    private String location;
    @SerializedName("location_detail")
    private String locationDetail;
    /**
     * The coordinates are doubles here, but EventTicket stores location as floats, so copying
     * between the two loses precision.
     */
    @SerializedName("location_lat")
    private double locationLatitude;
    @SerializedName("location_long")
    private double locationLongitude;
    private int stock;
    @SerializedName("instructor_type")
    private String instructorType;
    @SerializedName("image_url")
    private String imageUrl;
    @SerializedName("put_price")
    private int putPrice;
    @SerializedName("user_cashback")
    private int userCashback;
    private List<Instructor> speakers;
    /**
     * Read and written through isFavurites and setFavurites, and parceled as a single byte.
     */
    private boolean favourites;
    @SerializedName("bonus_courses")
    private List<Course> bonusCourses;
    @SerializedName("required_courses")
    private List<Course> requiredCourses;
    /**
     * Nested Parcelable object. It is written with writeParcelable and read back with the
     * ContactPerson class loader.
     */
    private ContactPerson cp;
    /**
     * Filled from the is_officer key. The getter and setter are isOfficer and setOfficer.
     */
    @SerializedName("is_officer")
    private boolean isOfficer;
    private EventCategory category;
    private int score;

    // Default constructor
    public Event () {
    }

    // Getter
    public List<Course> getBonusCourses() {
        return bonusCourses;
    }
    public int getCashback() {
        return cashback;
    }
    public EventCategory getCategory() {
        return category;
    }
    public ContactPerson getCp() {
        return cp;
    }
    public String getDescription() {
        return description;
    }
    public Date getEarlyTicketDate() {
        return earlyTicketDate;
    }
    public int getEarlyTicketPrice() {
        return earlyTicketPrice;
    }
    public Date getHeldAt() {
        return heldAt;
    }
    public Date getHeldTo() {
        return heldTo;
    }
    public String getImageUrl() {
        return imageUrl;
    }
    public String getInstructorType() {
        return instructorType;
    }
    public String getLocation() {
        return location;
    }
    public String getLocationDetail() {
        return locationDetail;
    }
    public double getLocationLatitude() {
        return locationLatitude;
    }
    public double getLocationLongitude() {
        return locationLongitude;
    }
    public String getOrganizer() {
        return organizer;
    }
    public int getPacPoint() {
        return pacPoint;
    }
    public int getPutPrice() {
        return putPrice;
    }
    /**
     * Chooses the price to charge at the moment of the call. Example: ticketPrice 100000,
     * earlyTicketPrice 75000 and an earlyTicketDate of tomorrow give 75000. The same object
     * returns 100000 once that date has passed.
     */
    public int getRealPrice () {
        return isEarlyBirdEligible() ? getEarlyTicketPrice() : getTicketPrice();
    }
    public List<Course> getRequiredCourses() {
        return requiredCourses;
    }
    public int getScore() {
        return score;
    }
    public String getSopDetail() {
        return sopDetail;
    }
    public List<Instructor> getSpeakers() {
        return speakers;
    }
    public int getStatus() {
        return status;
    }
    /**
     * Maps status to a display label. Only SOLD_OUT, OPEN and CLOSED get their own text. FINISHED,
     * 0 and any unknown code all fall through to the last label.
     */
    public String getStatusMessage(){
        if(status == SOLD_OUT)
            return "Tiket Habis";
        else if(status == OPEN)
            return "Open";
        else if(status == CLOSED)
            return "Pendaftaran Ditutup";
        else
            return "Sudah selesai";
    }
    public int getStock() {
        return stock;
    }
    public int getTicketPrice() {
        return ticketPrice;
    }
    public String getTitle() {
        return title;
    }
    public int getType() {
        return type;
    }
    /**
     * Delegates to the static overload, so the instance and static forms always give the same
     * label.
     */
    public String getTypeAsString() {
        return getTypeAsString(type);
    }
    public int getUserCashback() {
        return userCashback;
    }
    public String getUuid() {
        return uuid;
    }
    /**
     * All three conditions must hold. Equal prices mean no discount, whatever the date. The null
     * check comes before Date.before, which would otherwise be handed null. A time exactly equal
     * to the deadline counts as too late. The result is never stored.
     */
    public boolean isEarlyBirdEligible() {
        return getEarlyTicketPrice() != getTicketPrice() && getEarlyTicketDate() != null && Calendar.getInstance().getTime().before(getEarlyTicketDate());
    }
    public boolean isFavurites() {
        return favourites;
    }
    public boolean isOfficer() {
        return isOfficer;
    }

    // Setter
    public void setBonusCourses(List<Course> bonusCourses) {
        this.bonusCourses = bonusCourses;
    }
    public void setCashback(int cashback) {
        this.cashback = cashback;
    }
    public void setCategory(EventCategory category) {
        this.category = category;
    }
    public void setCp(ContactPerson cp) {
        this.cp = cp;
    }
    public void setDescription(String description) {
        this.description = description;
    }
    public void setEarlyTicketDate(Date earlyTicketDate) {
        this.earlyTicketDate = earlyTicketDate;
    }
    public void setEarlyTicketPrice(int earlyTicketPrice) {
        this.earlyTicketPrice = earlyTicketPrice;
    }
    public void setFavurites(boolean favourites) {
        this.favourites = favourites;
    }
    public void setHeldAt(Date heldAt) {
        this.heldAt = heldAt;
    }
    public void setHeldTo(Date heldTo) {
        this.heldTo = heldTo;
    }
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
    public void setInstructorType(String instructorType) {
        this.instructorType = instructorType;
    }
    public void setLocation(String location) {
        this.location = location;
    }
    public void setLocationDetail(String locationDetail) {
        this.locationDetail = locationDetail;
    }
    public void setLocationLatitude(double locationLatitude) {
        this.locationLatitude = locationLatitude;
    }
    public void setLocationLongitude(double locationLongitude) {
        this.locationLongitude = locationLongitude;
    }
    public void setOfficer(boolean isOfficer) {
        this.isOfficer = isOfficer;
    }
    public void setOrganizer(String organizer) {
        this.organizer = organizer;
    }
    public void setPacPoint(int pacPoint) {
        this.pacPoint = pacPoint;
    }
    public void setPutPrice(int putPrice) {
        this.putPrice = putPrice;
    }
    public void setRequiredCourses(List<Course> requiredCourses) {
        this.requiredCourses = requiredCourses;
    }
    public void setScore(int score) {
        this.score = score;
    }
    public void setSopDetail(String sopDetail) {
        this.sopDetail = sopDetail;
    }
    public void setSpeakers(List<Instructor> speakers) {
        this.speakers = speakers;
    }
    public void setStatus(int status) {
        this.status = status;
    }
    public void setStock(int stock) {
        this.stock = stock;
    }
    public void setTicketPrice(int ticketPrice) {
        this.ticketPrice = ticketPrice;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public void setType(int type) {
        this.type = type;
    }
    public void setUserCashback(int userCashback) {
        this.userCashback = userCashback;
    }
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Static so that a bare type code can be labelled without an Event. Example: 3 gives the
     * bundle label, and 0 or 4 give the generic "Event".
     */
    public static String getTypeAsString (int type) {
        if(type == Event.STANDARD) {
            return "Event Reguler";
        }
        if(type == Event.BUNDLE) {
            return "Event Bundle";
        }
        if(type == Event.SPECIAL) {
            return "Event Bersyarat";
        }
        return "Event";
    }

    @Override
    public String toString () {
        // Prints every field. The nested lists and objects print through their own toString, so
        // the output can be long.
        return "Event" + "{" +
                "uuid='" + uuid + '\'' +
                ", status=" + status +
                ", type=" + type +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", organizer='" + organizer + '\'' +
                ", heldAt=" + heldAt +
                ", heldTo=" + heldTo +
                ", ticketPrice=" + ticketPrice +
                ", earlyTicketDate=" + earlyTicketDate +
                ", earlyTicketPrice=" + earlyTicketPrice +
                ", pacPoint=" + pacPoint +
                ", cashback=" + cashback +
                ", sopDetail='" + sopDetail + '\'' +
                ", location='" + location + '\'' +
                ", locationDetail='" + locationDetail + '\'' +
                ", locationLatitude=" + locationLatitude +
                ", locationLongitude=" + locationLongitude +
                ", stock=" + stock +
                ", instructorType='" + instructorType + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", putPrice=" + putPrice +
                ", userCashback=" + userCashback +
                ", speakers=" + speakers +
                ", favourites=" + favourites +
                ", bonusCourses=" + bonusCourses +
                ", requiredCourses=" + requiredCourses +
                ", cp=" + cp +
                ", isOfficer=" + isOfficer +
                ", category=" + category +
                ", score=" + score +
                '}';
    }

    // Start of Parcelable Implementation. 
    @Override
    public int describeContents () {
        // 0 means the Parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel (Parcel dest, int flags) {
        // The Parcel stores values by position, not by name. Every write here must have a read at
        // the same position in the Parcel constructor, or all later fields are read into the wrong
        // places.
        dest.writeString(this.uuid);
        dest.writeInt(this.status);
        dest.writeInt(this.type);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.organizer);
        // Dates travel as epoch milliseconds, with -1 standing for null. A Date at exactly -1 ms
        // would therefore come back as null.
        dest.writeLong(this.heldAt != null ? this.heldAt.getTime() : -1);
        dest.writeLong(this.heldTo != null ? this.heldTo.getTime() : -1);
        dest.writeInt(this.ticketPrice);
        dest.writeLong(this.earlyTicketDate != null ? this.earlyTicketDate.getTime() : -1);
        dest.writeInt(this.earlyTicketPrice);
        dest.writeInt(this.pacPoint);
        dest.writeInt(this.cashback);
        dest.writeString(this.sopDetail);
        dest.writeString(this.location);
        dest.writeString(this.locationDetail);
        dest.writeDouble(this.locationLatitude);
        dest.writeDouble(this.locationLongitude);
        dest.writeInt(this.stock);
        dest.writeString(this.instructorType);
        dest.writeString(this.imageUrl);
        dest.writeInt(this.putPrice);
        dest.writeInt(this.userCashback);
        // Writes each element through its own writeToParcel. This requires Instructor and Course
        // to be Parcelable, and the read side rebuilds them with their CREATOR.
        dest.writeTypedList(this.speakers);
        // Parcel has no boolean write here, so true is stored as 1 and false as 0. The reader
        // treats any non-zero byte as true.
        dest.writeByte(this.favourites ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.bonusCourses);
        dest.writeTypedList(this.requiredCourses);
        // flags is passed through unchanged to the nested object's writeToParcel.
        dest.writeParcelable(this.cp, flags);
        dest.writeByte(this.isOfficer ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.category, flags);
        dest.writeInt(this.score);
    }

    /**
     * Reads the fields back in the exact order writeToParcel wrote them.
     */
    protected Event (Parcel in) {
        this.uuid = in.readString();
        this.status = in.readInt();
        this.type = in.readInt();
        this.title = in.readString();
        this.description = in.readString();
        this.organizer = in.readString();
        // Reverses the -1 null marker written for heldAt. The same pattern follows for heldTo and
        // earlyTicketDate.
        long tmpHeldAt = in.readLong();
        this.heldAt = tmpHeldAt == -1 ? null : new Date(tmpHeldAt);
        long tmpHeldTo = in.readLong();
        this.heldTo = tmpHeldTo == -1 ? null : new Date(tmpHeldTo);
        this.ticketPrice = in.readInt();
        long tmpEarlyTicketDate = in.readLong();
        this.earlyTicketDate = tmpEarlyTicketDate == -1 ? null : new Date(tmpEarlyTicketDate);
        this.earlyTicketPrice = in.readInt();
        this.pacPoint = in.readInt();
        this.cashback = in.readInt();
        this.sopDetail = in.readString();
        this.location = in.readString();
        this.locationDetail = in.readString();
        this.locationLatitude = in.readDouble();
        this.locationLongitude = in.readDouble();
        this.stock = in.readInt();
        this.instructorType = in.readString();
        this.imageUrl = in.readString();
        this.putPrice = in.readInt();
        this.userCashback = in.readInt();
        // Builds new ArrayLists through each element type's CREATOR, so the lists are fresh
        // objects rather than the originals.
        this.speakers = in.createTypedArrayList(Instructor.CREATOR);
        this.favourites = in.readByte() != 0;
        this.bonusCourses = in.createTypedArrayList(Course.CREATOR);
        this.requiredCourses = in.createTypedArrayList(Course.CREATOR);
        // The class loader lets the Parcel find the concrete class that writeParcelable recorded.
        this.cp = in.readParcelable(ContactPerson.class.getClassLoader());
        this.isOfficer = in.readByte() != 0;
        this.category = in.readParcelable(EventCategory.class.getClassLoader());
        this.score = in.readInt();
    }

    /**
     * Android looks up this static field by name to rebuild Events from a Parcel, for example from
     * Intent extras.
     */
    public static final Parcelable.Creator<Event> CREATOR = new Parcelable.Creator<Event>() {
        @Override
        public Event createFromParcel (Parcel source) {
            return new Event(source);
        }

        @Override
        public Event[] newArray (int size) {
            // Used when an array of Events is read from a Parcel. The array is allocated with null
            // slots.
            return new Event[size];
        }
    };
}
