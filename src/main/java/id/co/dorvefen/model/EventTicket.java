/*
 * Holds one purchased ticket: event details, purchase and booking codes, the participant, and
 * contact-person fields, as read from JSON by Gson. It is passed between Android components as a
 * Parcelable. The contact person is flattened into four strings here, unlike Event, which holds a
 * nested object, so the ticket parcels without any nested Parcelables. writeToParcel and the
 * Parcel constructor must keep one field order, with the three Dates sent as epoch milliseconds
 * and -1 standing for null.
 */
package id.co.dorvefen.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class EventTicket implements Parcelable {
    private String uuid;
    /**
     * Filled from event_uuid and kept separate from this ticket's own uuid.
     */
    @SerializedName("event_uuid")
    private String eventUUID;
    private String title;
    private String location;
    /**
     * Stored as floats, while Event keeps the same coordinates as doubles, so values copied from
     * an Event are rounded to float precision. They default to 0 when the key is absent.
     */
    @SerializedName("location_lat")
    private float locationLat;
    @SerializedName("location_long")
    private float locationLong;
    @SerializedName("held_at")
    private Date heldAt;
    @SerializedName("held_to")
    private Date heldTo;
    /**
     * Time of purchase, parceled like heldAt and heldTo, with -1 meaning null.
     */
    @SerializedName("purchased_at")
    private Date purchasedAt;
    @SerializedName("invoice_number")
    private String invoiceNumber;
    @SerializedName("booking_code")
    private String bookingCode;
    @SerializedName("image_url")
    private String imageUrl;
    @SerializedName("participant_name")
    private String participantName;
    /**
     * Participant ID as a string from the participant_idpaytren key.
     */
    @SerializedName("participant_idpaytren")
    private String participantID;
    /**
     * Contact-person details arrive as four flat keys with a cp_ prefix rather than a nested
     * object.
     */
    @SerializedName("cp_name")
    private String cpName;
    @SerializedName("cp_idpaytren")
    private String cpID;
    @SerializedName("cp_email")
    private String cpEmail;
    @SerializedName("cp_phone")
    private String cpPhone;

    public EventTicket () {
    }

    public String getBookingCode () {
        return bookingCode;
    }

    public String getCpEmail () {
        return cpEmail;
    }

    public String getCpID () {
        return cpID;
    }

    public String getCpName () {
        return cpName;
    }

    public String getCpPhone () {
        return cpPhone;
    }

    public String getEventUUID () {
        return eventUUID;
    }

    public Date getHeldAt () {
        return heldAt;
    }

    public Date getHeldTo () {
        return heldTo;
    }

    public String getImageUrl () {
        return imageUrl;
    }

    public String getInvoiceNumber () {
        return invoiceNumber;
    }

    public String getLocation () {
        return location;
    }

    public float getLocationLat () {
        return locationLat;
    }

    public float getLocationLong () {
        return locationLong;
    }

    public String getParticipantID () {
        return participantID;
    }

    public String getParticipantName () {
        return participantName;
    }

    public Date getPurchasedAt () {
        return purchasedAt;
    }

    public String getTitle () {
        return title;
    }

    public String getUuid () {
        return uuid;
    }

    public void setBookingCode (String bookingCode) {
        this.bookingCode = bookingCode;
    }

    public void setCpEmail (String cpEmail) {
        this.cpEmail = cpEmail;
    }

    public void setCpID (String cpID) {
        this.cpID = cpID;
    }

    public void setCpName (String cpName) {
        this.cpName = cpName;
    }

    public void setCpPhone (String cpPhone) {
        this.cpPhone = cpPhone;
    }

    public void setEventUUID (String eventUUID) {
        this.eventUUID = eventUUID;
    }

    public void setHeldAt (Date heldAt) {
        this.heldAt = heldAt;
    }

    public void setHeldTo (Date heldTo) {
        this.heldTo = heldTo;
    }

    public void setImageUrl (String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setInvoiceNumber (String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    public void setLocation (String location) {
        this.location = location;
    }

    public void setLocationLat (float locationLat) {
        this.locationLat = locationLat;
    }

    public void setLocationLong (float locationLong) {
        this.locationLong = locationLong;
    }

    public void setParticipantID (String participantID) {
        this.participantID = participantID;
    }

    public void setParticipantName (String participantName) {
        this.participantName = participantName;
    }

    public void setPurchasedAt (Date purchasedAt) {
        this.purchasedAt = purchasedAt;
    }

    public void setTitle (String title) {
        this.title = title;
    }

    public void setUuid (String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String toString () {
        // Prints every field, including the participant and contact-person strings.
        return "EventTicket{" +
                "uuid='" + uuid + '\'' +
                ", eventUUID='" + eventUUID + '\'' +
                ", title='" + title + '\'' +
                ", location='" + location + '\'' +
                ", locationLat=" + locationLat +
                ", locationLong=" + locationLong +
                ", heldAt=" + heldAt +
                ", heldTo=" + heldTo +
                ", purchasedAt=" + purchasedAt +
                ", invoiceNumber='" + invoiceNumber + '\'' +
                ", bookingCode='" + bookingCode + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", participantName='" + participantName + '\'' +
                ", participantID='" + participantID + '\'' +
                ", cpName='" + cpName + '\'' +
                ", cpID='" + cpID + '\'' +
                ", cpEmail='" + cpEmail + '\'' +
                ", cpPhone='" + cpPhone + '\'' +
                '}';
    }

    @Override
    public int describeContents () {
        return 0;
    }

    @Override
    public void writeToParcel (Parcel dest, int flags) {
        // The Parcel stores values by position. This order (uuid, eventUUID, title, location, the
        // two floats, three dates, then nine strings) must match the constructor exactly.
        dest.writeString(this.uuid);
        dest.writeString(this.eventUUID);
        dest.writeString(this.title);
        dest.writeString(this.location);
        dest.writeFloat(this.locationLat);
        dest.writeFloat(this.locationLong);
        // Each Date is sent as epoch milliseconds, with -1 for null. A Date at exactly -1 ms would
        // come back as null.
        dest.writeLong(this.heldAt != null ? this.heldAt.getTime() : -1);
        dest.writeLong(this.heldTo != null ? this.heldTo.getTime() : -1);
        dest.writeLong(this.purchasedAt != null ? this.purchasedAt.getTime() : -1);
        dest.writeString(this.invoiceNumber);
        dest.writeString(this.bookingCode);
        dest.writeString(this.imageUrl);
        dest.writeString(this.participantName);
        dest.writeString(this.participantID);
        dest.writeString(this.cpName);
        dest.writeString(this.cpID);
        dest.writeString(this.cpEmail);
        dest.writeString(this.cpPhone);
    }

    /**
     * Mirrors writeToParcel field for field. Reading a float where a string was written, or the
     * reverse, shifts every later field.
     */
    protected EventTicket (Parcel in) {
        this.uuid = in.readString();
        this.eventUUID = in.readString();
        this.title = in.readString();
        this.location = in.readString();
        // Read with readFloat to match writeFloat. Reading them as doubles would consume the wrong
        // number of bytes.
        this.locationLat = in.readFloat();
        this.locationLong = in.readFloat();
        long tmpHeldAt = in.readLong();
        this.heldAt = tmpHeldAt == -1 ? null : new Date(tmpHeldAt);
        long tmpHeldTo = in.readLong();
        this.heldTo = tmpHeldTo == -1 ? null : new Date(tmpHeldTo);
        // Reverses the -1 null marker for the purchase time.
        long tmpPurchasedAt = in.readLong();
        this.purchasedAt = tmpPurchasedAt == -1 ? null : new Date(tmpPurchasedAt);
        this.invoiceNumber = in.readString();
        this.bookingCode = in.readString();
        this.imageUrl = in.readString();
        this.participantName = in.readString();
        this.participantID = in.readString();
        this.cpName = in.readString();
        this.cpID = in.readString();
        this.cpEmail = in.readString();
        this.cpPhone = in.readString();
    }

    /**
     * Android finds this static field by name to rebuild tickets from a Parcel.
     */
    public static final Parcelable.Creator<EventTicket> CREATOR = new Parcelable.Creator<EventTicket>() {
        @Override
        public EventTicket createFromParcel (Parcel source) {
            return new EventTicket(source);
        }

        @Override
        public EventTicket[] newArray (int size) {
            return new EventTicket[size];
        }
    };
}
