/*
 * Bundles one event, its buyer, the list of participants and a cashback amount into an order that
 * can be parceled or turned into JSON. Prices are derived on demand by multiplying the participant
 * count by a per-ticket price from the event. Event and participants must therefore both be set
 * before any price getter or toString runs. getTicketWrapper serializes only the buyer and
 * participants, under the keys contact_person and participants.
 */
package id.co.dorvefen.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.List;

public class TicketOrder implements Parcelable {

    private Event event;

    private EventBuyer eventBuyer;

    private List<Participant> participants;

    private int cashback;

    public TicketOrder(){

    }

    /**
     * Order must match writeToParcel: event, buyer, the typed participant list, then cashback.
     */
    protected TicketOrder(Parcel in) {
        event = in.readParcelable(Event.class.getClassLoader());
        eventBuyer = in.readParcelable(EventBuyer.class.getClassLoader());
        participants = in.createTypedArrayList(Participant.CREATOR);
        cashback = in.readInt();
    }

    public static final Creator<TicketOrder> CREATOR = new Creator<TicketOrder>() {
        @Override
        public TicketOrder createFromParcel(Parcel in) {
            return new TicketOrder(in);
        }

        @Override
        public TicketOrder[] newArray(int size) {
            return new TicketOrder[size];
        }
    };

    public int getCashback() {
        return cashback;
    }

    public Event getEvent() {
        return event;
    }

    public EventBuyer getEventBuyer() {
        return eventBuyer;
    }

    public List<Participant> getParticipants() {
        return participants;
    }

    /**
     * With 3 participants and an event put price of 50000 this returns 150000; a null list or null
     * event throws NullPointerException.
     */
    public int getPutPrice() {
        return participants.size() * event.getPutPrice();
    }

    public int getTotalPrice() {
        return participants.size() * event.getRealPrice();
    }

    public void setCashback(int cashback) {
        this.cashback = cashback;
    }

    public void setEvent(Event event) {
        this.event = event;
    }

    public void setEventBuyer(EventBuyer eventBuyer) {
        this.eventBuyer = eventBuyer;
    }

    public void setParticipants(List<Participant> participants) {
        this.participants = participants;
    }

    @Override
    public String toString() {
        return "TicketOrder{" +
                "event=" + event +
                ", eventBuyer=" + eventBuyer +
                ", participants=" + participants +
                ", totalPrice=" + getTotalPrice() +
                ", cashback=" + cashback +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(event, flags);
        dest.writeParcelable(eventBuyer, flags);
        dest.writeTypedList(participants);
        dest.writeInt(cashback);
    }

    /**
     * Builds a fresh Gson on each call; the wrapper's field names become the JSON keys, so
     * renaming them changes the output format.
     */
    public String getTicketWrapper() {
        Gson gson = new Gson();
        TicketWrapper ticketWrapper = new TicketWrapper(eventBuyer, participants);
        return gson.toJson(ticketWrapper, TicketWrapper.class);
    }

    /**
     * Exists to give the buyer the JSON key contact_person; event and cashback are left out of the
     * JSON.
     */
    class TicketWrapper {
        public EventBuyer contact_person;
        public List<Participant> participants;

        public TicketWrapper(EventBuyer eventBuyer, List<Participant> participants) {
            this.contact_person = eventBuyer;
            this.participants = participants;
        }
    }
}
