/*
 * Exposes the signed-in user's event tickets as LiveData, fetched through ProfileRepository with a
 * bearer authorization header.
 */
package id.co.dorvefen.ui.main.event;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import id.co.dorvefen.api.DataWrapper;
import id.co.dorvefen.api.response.EventTicketListResponse;
import id.co.dorvefen.util.PreferenceManager;
import id.co.dorvefen.repository.ProfileRepository;

public final class EventTicketViewModel extends ViewModel {
    private final ProfileRepository repository = new ProfileRepository();
    private final String authHeader;

    public EventTicketViewModel() {
        PreferenceManager preferenceManager = PreferenceManager.getInstance();
        // Built once at construction from the stored token, so this instance does not pick up a
        // token that changes later.
        this.authHeader = "Bearer " + preferenceManager.getToken();
    }

    public final MutableLiveData<DataWrapper<EventTicketListResponse>> getEventTickets() {
        return this.repository.getMyTickets(this.authHeader);
    }
}
