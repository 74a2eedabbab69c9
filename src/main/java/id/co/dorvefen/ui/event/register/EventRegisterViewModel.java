/*
 * Keeps the state of one ticket registration: the event, the buyer profile, a bearer token and a
 * participant list that is mirrored into participantsLiveData after every add or remove.
 * validateParticipant checks an id against that list before asking EventRepository to validate it
 * for this event. submitPayment packs the event, buyer and participants into a Payment and sends
 * it through PaymentRepository. The caller sets the token, event and buyer first; reading an unset
 * event or buyer throws an uninitialized-property exception, and fetchProfile does the same for
 * the token.
 */
package id.co.dorvefen.ui.event.register;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import id.co.dorvefen.api.DataWrapper;
import id.co.dorvefen.api.response.PaymentResponse;
import id.co.dorvefen.api.response.ProfileResponse;
import id.co.dorvefen.repository.EventRepository;
import id.co.dorvefen.repository.PaymentRepository;
import id.co.dorvefen.model.Event;
import id.co.dorvefen.model.EventBuyer;
import id.co.dorvefen.model.Participant;
import id.co.dorvefen.model.Payment;
import id.co.dorvefen.model.PaymentItem;
import id.co.dorvefen.model.Profile;
import id.co.dorvefen.model.TicketOrder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class EventRegisterViewModel extends ViewModel {
    public String authToken;
    /**
     * Set by submitPayment; getPayment throws until then and afterwards returns the last payment
     * built.
     */
    public Payment payment;
    private EventRepository eventRepository = new EventRepository();
    /**
     * Re-emitted with the same list object every time, so observers see the list's current
     * contents rather than a snapshot.
     */
    private MutableLiveData<List<Participant>> participantsLiveData = new MutableLiveData<>();
    private PaymentRepository paymentRepository = new PaymentRepository();
    public Event event;
    /**
     * The only list participants are held in; createPaymentItem hands this same list object to
     * setParticipants.
     */
    private final List<Participant> participants = new ArrayList<>();

    public Profile buyer;
    public final void setBuyer(Profile buyer) {
        Intrinsics.checkParameterIsNotNull(buyer, "<set-?>");
        this.buyer = buyer;
    }

    public final void setAuthToken(String authToken) {
        Intrinsics.checkParameterIsNotNull(authToken, "<set-?>");
        this.authToken = authToken;
    }

    public final Event getEvent() {
        Event currentEvent = this.event;
        if (currentEvent == null) {
            Intrinsics.throwUninitializedPropertyAccessException("event");
        }

        return currentEvent;
    }

    public final MutableLiveData<List<Participant>> getParticipantsLiveData() {
        return this.participantsLiveData;
    }

    public final Payment getPayment() {
        Payment currentPayment = this.payment;
        if (currentPayment == null) {
            Intrinsics.throwUninitializedPropertyAccessException("payment");
        }

        return currentPayment;
    }

    /**
     * Builds a fresh order from the current state; an unset event or buyer throws before the
     * PaymentItem is created.
     */
    public final PaymentItem createPaymentItem() {
        TicketOrder ticketOrder = new TicketOrder();
        Event currentEvent = this.event;
        if (currentEvent == null) {
            Intrinsics.throwUninitializedPropertyAccessException("event");
        }

        ticketOrder.setEvent(currentEvent);
        EventBuyer buyer = new EventBuyer();
        // buyer is read again before each field with the same guard, so an unset buyer throws at
        // the first read, before any field is copied.
        Profile profile = this.buyer;
        if (profile == null) {
            Intrinsics.throwUninitializedPropertyAccessException("buyer");
        }

        buyer.setName(profile.getName());
        profile = this.buyer;
        if (profile == null) {
            Intrinsics.throwUninitializedPropertyAccessException("buyer");
        }

        // The profile's username is stored as the buyer's paytrenID field.
        buyer.setPaytrenID(profile.getUsername());
        profile = this.buyer;
        if (profile == null) {
            Intrinsics.throwUninitializedPropertyAccessException("buyer");
        }

        buyer.setPhone(profile.getPhone());
        profile = this.buyer;
        if (profile == null) {
            Intrinsics.throwUninitializedPropertyAccessException("buyer");
        }

        buyer.setEmail(profile.getEmail());
        ticketOrder.setEventBuyer(buyer);
        ticketOrder.setParticipants(this.participants);
        return new PaymentItem(ticketOrder);
    }

    public final MutableLiveData<DataWrapper<PaymentResponse>> submitPayment() {
        // Stored before the request, so getPayment works as soon as this method returns.
        payment = new Payment(createPaymentItem(), 20, "");
        return paymentRepository.pay(authToken, payment);
    }

    private MutableLiveData<DataWrapper<ProfileResponse>> fetchProfile(String idPaytren) {
        EventRepository repository = this.eventRepository;
        String token = this.authToken;
        if (token == null) {
            Intrinsics.throwUninitializedPropertyAccessException("authToken");

        }

        Event event = this.event;
        if (event == null) {
            Intrinsics.throwUninitializedPropertyAccessException("event");
        }

        // Validates the id against this event's uuid using the stored token.
        return repository.validateParticipant(token, event.getUuid(), idPaytren);
    }

    // Case-insensitive check whether the PayTren id is already in the participant list
    private boolean isParticipantAdded(String paytrenId) {
        // An empty list returns false at once, and the loop stops at the first match.
        Iterator<Participant> iterator = this.participants.iterator();

        Participant participant;

        do {
            if (!iterator.hasNext()) {
                return false;
            }

            participant = iterator.next();
        } while (!StringsKt.equals(participant.getPaytrenId(),
                paytrenId, true));

        return true;
    }

    public final void setEvent(Event event) {
        Intrinsics.checkParameterIsNotNull(event, "<set-?>");
        this.event = event;
    }

    public final LiveData<DataWrapper<ProfileResponse>> fetchBuyerProfile() {
        // buyer is read directly, so an unset buyer throws a NullPointerException instead of the
        // uninitialized-property exception; the username then goes through the same duplicate
        // check as any participant.
        return this.validateParticipant(buyer.getUsername());
    }


    public final MutableLiveData<DataWrapper<ProfileResponse>> validateParticipant(String idPaytren) {
        Intrinsics.checkParameterIsNotNull(idPaytren, "idPaytren");
        // Example: with "abc" already listed, validateParticipant("ABC") returns this LiveData
        // already holding an error, and no request is made.
        MutableLiveData<DataWrapper<ProfileResponse>> result = new MutableLiveData<>();

        if (this.isParticipantAdded(idPaytren)) {
            result.setValue(DataWrapper.Companion.error((new Exception("Peserta sudah tertera di list peserta"))));
        } else {
            // Otherwise the new LiveData is dropped and the repository's LiveData is returned.
            result= this.fetchProfile(idPaytren);
        }

        return result;
    }

    public final void removeParticipant(Participant selectedParticipant) {
        Intrinsics.checkParameterIsNotNull(selectedParticipant, "selectedParticipant");
        Iterator<Participant> iterator = participants.iterator();

        while (iterator.hasNext()) {
            Participant participant = iterator.next();

            // This match is exact and case-sensitive, unlike the duplicate check, so with "abc"
            // listed, removing a participant with id "ABC" removes nothing.
            if (Intrinsics.areEqual(participant.getPaytrenId(),
                    selectedParticipant.getPaytrenId())) {
                // break follows the removal at once, so the iterator is never advanced after the
                // list has changed.
                participants.remove(participant);

                break;
            }
        }

        // Republished even when no participant matched.
        participantsLiveData.setValue(participants);
    }

    public final void addParticipant(Participant participant) {
        Intrinsics.checkParameterIsNotNull(participant, "participant");
        // Adds without a duplicate check; in this class only validateParticipant looks for
        // duplicates.
        this.participants.add(participant);
        this.participantsLiveData.setValue(this.participants);
    }
}
