/*
 * Represents one item in a transaction. An int type code says whether it concerns a course or an
 * event, alongside slots for a Course, a TicketOrder and an Event. Nothing here ties the type to
 * which slots are filled. Every slot is written to and read from a Parcel regardless of type, in
 * the order type, course, ticketOrder, event.
 */
package id.co.dorvefen.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TransactionItem implements Parcelable {

    public static final int TYPE_COURSE = 0;
    public static final int TYPE_EVENT = 1;

    /**
     * TYPE_COURSE or TYPE_EVENT; a fresh instance starts at 0, which is TYPE_COURSE.
     */
    private int type;

    private Course course;

    private TicketOrder ticketOrder;

    private Event event;

    /**
     * readParcelable returns null for a slot that was written as null, so empty slots survive the
     * round trip.
     */
    protected TransactionItem(Parcel in) {
        type = in.readInt();
        course = in.readParcelable(Course.class.getClassLoader());
        ticketOrder = in.readParcelable(TicketOrder.class.getClassLoader());
        event = in.readParcelable(Event.class.getClassLoader());
    }

    public static final Creator<TransactionItem> CREATOR = new Creator<TransactionItem>() {
        @Override
        public TransactionItem createFromParcel(Parcel in) {
            return new TransactionItem(in);
        }

        @Override
        public TransactionItem[] newArray(int size) {
            return new TransactionItem[size];
        }
    };

    public TransactionItem() {
    }

    public Course getCourse() {
        return course;
    }

    public Event getEvent() {
        return event;
    }

    public TicketOrder getTicketOrder() {
        return ticketOrder;
    }

    public int getType() {
        return type;
    }

    /**
     * Maps the code to a lowercase name: 0 gives "course", 1 gives "event", and any other value,
     * such as 2, gives an empty string.
     */
    public String getTypeString() {
        switch (type) {
            case TYPE_COURSE:
                return "course";

            case TYPE_EVENT:
                return "event";

            default:
                return "";
        }
    }

    public void setCourse(Course course) {
        this.course = course;
    }

    public void setEvent(Event event) {
        this.event = event;
    }

    public void setTicketOrder(TicketOrder ticketOrder) {
        this.ticketOrder = ticketOrder;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "TransactionItem{" +
                "type=" + type +
                ", course=" + course +
                ", ticketOrder=" + ticketOrder +
                ", event=" + event +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeParcelable(course, flags);
        dest.writeParcelable(ticketOrder, flags);
        dest.writeParcelable(event, flags);
    }

}
