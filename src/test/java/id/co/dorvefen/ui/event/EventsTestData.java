package id.co.dorvefen.ui.event;

import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.List;

import id.co.dorvefen.DorveFenApplication;
import id.co.dorvefen.api.request.AuthApi;
import id.co.dorvefen.api.request.EventApi;
import id.co.dorvefen.api.request.PaymentApi;
import id.co.dorvefen.api.request.ProfileApi;
import id.co.dorvefen.api.response.AuthResponse;
import id.co.dorvefen.model.Event;
import id.co.dorvefen.model.EventTicket;
import id.co.dorvefen.model.Participant;
import id.co.dorvefen.model.PaymentItem;
import id.co.dorvefen.model.Profile;
import id.co.dorvefen.ui.event.register.EventRegisterViewModel;
import id.co.dorvefen.util.PreferenceManager;
import id.co.dorvefen.util.SessionManager;
import retrofit2.Response;

/**
 * Sessions and tickets the event and learning path tests start from, made through the app's own
 * API interfaces against the backend replacement. Budi (PT0001) is an officer of e-6, e-7 and e-8.
 * The replacement keeps its state for the whole run and registers nobody twice for an event, so the
 * tests split the events: the registration test registers a new account for e-8, Budi's e-8 and
 * e-7 tickets belong to the ticket, scanner and attendance tests, and e-10 is only ever put in a cart.
 */
public final class EventsTestData {
    /**
     * Credentials of the officer account on the backend replacement. The payment code is sent when
     * a ticket is paid for.
     */
    public static final String BUDI_PHONE = "6281234567890";
    public static final String BUDI_PASSWORD = "rahasia123";
    public static final String BUDI_PAYMENT_CODE = "123456";

    private EventsTestData() {
    }

    /**
     * Each call makes a new proxy from the application's Retrofit, so it uses that instance's base
     * URL and client.
     */
    public static <T> T api(Class<T> type) {
        return DorveFenApplication.getInstance().getRetrofit().create(type);
    }

    /** Logs Budi in as the login screen does: the token and the profile go to the preferences. */
    public static Profile loginBudi() throws IOException {
        // The call runs synchronously. A failed login has no body, so the test stops here and not
        // at a later, less clear step.
        AuthResponse auth = api(AuthApi.class).login(BUDI_PHONE, BUDI_PASSWORD, "dorvefen", "test", "test").execute().body();
        PreferenceManager.getInstance().setToken(auth.getPayload().getToken());
        PreferenceManager.getInstance().saveProfile(auth.getPayload().getProfile());
        // In the app both names read one preferences file; across Robolectric tests each singleton
        // may still hold the preferences of an earlier test's application, so both get the token.
        SessionManager.getInstance().setToken(auth.getPayload().getToken());
        // The profile returned is the one just saved, and other helpers use it as the buyer.
        return auth.getPayload().getProfile();
    }

    public static String bearer() {
        // Carries whichever token the last login stored, so it belongs to the account logged in
        // most recently.
        return "Bearer " + PreferenceManager.getInstance().getToken();
    }

    public static Event event(String uuid) throws IOException {
        return api(EventApi.class).getEvent(uuid, bearer()).execute().body().getPayload();
    }

    /**
     * Buys one ticket of the event for the logged-in buyer, as the registration screen builds it,
     * unless the buyer holds one already.
     */
    public static EventTicket buyTicket(Profile buyer, String eventUuid, String paymentCode) throws IOException {
        // Checked first because the replacement registers nobody twice for an event. A second
        // payment would fail the assertion below.
        EventTicket held = ticketOf(eventUuid, buyer.getUsername());
        if (held != null) {
            return held;
        }
        // The order is built through the registration view model, so the payment item matches what
        // the screen sends.
        EventRegisterViewModel order = new EventRegisterViewModel();
        order.setEvent(event(eventUuid));
        order.setBuyer(buyer);
        order.setAuthToken(bearer());
        // The buyer is the only participant, so the item's quantity covers one ticket.
        order.addParticipant(new Participant(buyer.getUsername(), buyer.getName()));
        PaymentItem item = order.createPaymentItem();
        Response<?> paid = api(PaymentApi.class).pay(bearer(), "20", paymentCode, "", item.getItemType(),
                item.getUuid(), item.getData(), String.valueOf(item.getQty())).execute();
        // The failure message is the HTTP status code.
        assertTrue(String.valueOf(paid.code()), paid.isSuccessful());
        // Read back from the ticket list. It may still be null if the payment created no ticket
        // for the buyer.
        return ticketOf(eventUuid, buyer.getUsername());
    }

    /** The logged-in buyer's ticket of this event for this participant, or null. */
    public static EventTicket ticketOf(String eventUuid, String participantPaytrenId) throws IOException {
        // Lists only tickets bought with the current token, including those bought for other
        // participants.
        List<EventTicket> tickets = api(ProfileApi.class).getMyTicket(bearer()).execute().body().getPayload();
        for (EventTicket ticket : tickets) {
            // Both the event and the participant must match. A null event uuid or participant id
            // throws here.
            if (eventUuid.equals(ticket.getEventUUID()) && participantPaytrenId.equals(ticket.getParticipantID())) {
                return ticket;
            }
        }
        // Null when nothing matches. With several matches the first one is returned.
        return null;
    }
}
